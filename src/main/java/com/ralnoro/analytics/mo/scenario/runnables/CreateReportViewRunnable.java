package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.graphics.report.components.ReportView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Builds a ReportView from the report's XML. Failures are stored and reported through isSuccess
 * and getException.
 */
public class CreateReportViewRunnable implements IRunnableWithProgress
{
	/* 
	 * Messages.
	 */
	public static final String RENDERING_REPORT    = Messages.CreateReportViewRunnable_CREATE_REPORT_VIEW_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	private static final String UTF8_ENCODING = "utf-8";
	
	/** The report to render. */
	private Report report;

	/** The exception that occurred rendering the report. */
	private Exception exception;

	/** The rendered report view. */
	private ReportView reportView;

	// ==============================
	//
	// Constructors
	//
	// ==============================
	/**
	 * Constructor for CreateReportViewRunnable
	 *
	 * @param report The report to render
	 */
	public CreateReportViewRunnable(Report report)
	{
		this.report = report;
	}

	// ======================
	//
	// Methods
	//
	// ======================
	/**
	 * run() executes in a background thread.
	 *
	 * @param monitor the monitor that displays progress messages
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		// This runnable never checks for cancel, so it always runs to completion.
		monitor.beginTask(RENDERING_REPORT, -1);
		createReport();
		monitor.done();
	}

	/**
	 * Creates the SAS Report View to be displayed in the UI.
	 */
	private void createReport()
	{
		try
		{
			// The XML is encoded explicitly as UTF-8 so the byte stream has a known encoding,
			// independent of the platform default.
			InputStream utf8InputStream = new ByteArrayInputStream(report.getReportXMLDocument().getBytes(UTF8_ENCODING));
			reportView = new ReportView(utf8InputStream, Locale.getDefault());
		}
		catch(Exception e)
		{
            // The stack trace is printed and the exception is also kept, so reportView stays null
            // after a failure.
            e.printStackTrace();
			this.exception = e;
		}
	}

	/**
	 * Returns true if successful.
	 *
	 * @return true if successful
	 */
	public boolean isSuccess()
	{
		return exception == null;
	}

	/**
	 * Gets the exception.
	 *
	 * @return the exception
	 */
	public Exception getException()
	{
		return exception;
	}

	public ReportView getReportView()
	{
		return reportView;
	}
}
