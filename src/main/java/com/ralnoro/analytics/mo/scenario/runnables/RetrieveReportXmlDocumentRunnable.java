/*
 * Requests a report XML document from the scenario service for the request given at construction,
 * while a progress monitor shows an indeterminate task. The service result is kept in
 * createReportResult and any MOException in exception. Run itself throws neither, so the caller
 * checks isSuccess before using getCreateReportResult.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.CreateReportRequest;
import com.ralnoro.analytics.mo.model.report.CreateReportResult;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * RetrieveReportXmlDocumentRunnable retrieves a complete report XML Document from the scenario service 
 *
 */
public class RetrieveReportXmlDocumentRunnable implements IRunnableWithProgress {
	public static final String CREATING_REPORT = Messages.RetrieveReportXmlDocumentRunnable_RETRIEVE_REPORT_XML_DOCUMENT_RUNNABLE_PROGRESS_MESSAGE_txt;
	private CreateReportRequest createReportRequest;
	private CreateReportResult createReportResult;
	/**
	 * Only a MOException from the service call is caught into this field; it stays null unless a
	 * run fails.
	 */
	private Exception exception;
	
	public RetrieveReportXmlDocumentRunnable(CreateReportRequest createReportRequest) {
		this.createReportRequest = createReportRequest;
	}
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(CREATING_REPORT, IProgressMonitor.UNKNOWN);
		createReport();
		monitor.done();
	}
	
	private void createReport() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			createReportResult = scenarioService.createReportXMLDocument(createReportRequest);
		} catch (MOException e) {
			e.printStackTrace();
			exception = e;
		}
	}

	/**
	 * Returns true if the request to create report documents succeeded, otherwise returns false.
	 * @return true if the request to create report documents succeeded, otherwise false
	 */
	public boolean isSuccess() {
		return exception==null;
	}
	public Exception getException() {
		return exception;
	}
	
	/**
	 * Null when the report call has failed and no earlier call succeeded, since the field is
	 * assigned only from a successful service call.
	 */
	public CreateReportResult getCreateReportResult() {
		return createReportResult;
	}
}
