package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.scenario.publish.pdf.PdfReportAttachment;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress to display a PDF document that contains one
 * or more reports.
 */
public class DisplayPdfDocumentRunnable implements IRunnableWithProgress {

	/** Operation cancelled message */
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.DisplayPdfDocumentRunnable_DISPLAY_PDF_DOCUMENT_RUNNABLE_OPERATION_CANCELLED_txt;
	/** Create PDF document progress message */
	public static final String CREATING_PDF_DOCUMENT = Messages.DisplayPdfDocumentRunnable_DISPLAY_PDF_DOCUMENT_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	private String introduction = "";
	private List reports; // ScenarioReports
	
	// Exception if not successful
	private Exception exception;
	
	/**
	 * Constructs a DisplayPdfDocumentRunnable object. 
	 * 
	 * @param introduction String
	 * @param reports List of ScenarioReports
	 */
	public DisplayPdfDocumentRunnable(String introduction, List reports) {
		this.introduction = introduction;
		this.reports = reports;
	}

	/**
	 * Runs the runnable with the given progress monitor. 
	 * 
	 * @param monitor The progress monitor to use to display progress and receive requests for cancelation
	 * 
	 * @throws InvocationTargetException Wraps any checked exception thrown by this runnable
	 * @throws InterruptedException Propagated by the operation if it detects a request for cancelation
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(CREATING_PDF_DOCUMENT, IProgressMonitor.UNKNOWN);
		
		// Errors from building or showing the PDF are recorded, not thrown, so run reports them
		// only through isSuccess and getException.
		createReport();
		
		monitor.done();
		
		// Checked only after the document has already been displayed.
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}		
	}
	/**
	 * Creates a PdfReportAttachment object and then uses it to display
	 * the PDF document.
	 */
	private void createReport() {
		try {
			// Only MOException is recorded. Any other exception from here propagates out of run to
			// the caller.
			PdfReportAttachment pdf = new PdfReportAttachment(introduction, reports);
			pdf.display();
		} catch (MOException e) {
			// The stack trace is printed as well as kept, so the failure appears on the console
			// even if the caller ignores getException.
			e.printStackTrace();
			
			exception = e;
		}
	}
	
	/**
	 * Success check
	 * @return boolean
	 */
	public boolean isSuccess() {
		return exception == null;
	}

	/**
	 * Exception
	 * @return Exception
	 */
	public Exception getException() {
		return exception;
	}
	
}
