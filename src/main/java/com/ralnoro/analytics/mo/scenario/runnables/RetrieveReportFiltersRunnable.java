package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.CreateReportRequest;
import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveReportFiltersRunnable implements IRunnableWithProgress {
	public static final String RETRIEVING_REPORT_FILTERS = Messages.RetrieveReportFiltersRunnable_RETRIEVE_REPORT_FILTERS_RUNNABLE_PROGRESS_MESSAGE_1_txt;
	public static final String RETRIEVING_COMMUNICATION_AND_MEASURE_FILTERS = Messages.RetrieveReportFiltersRunnable_RETRIEVE_REPORT_FILTERS_RUNNABLE_PROGRESS_MESSAGE_2_txt;
	public static final String RETRIEVING_COMMUNICATION_FILTERS = Messages.RetrieveReportFiltersRunnable_RETRIEVE_REPORT_FILTERS_RUNNABLE_PROGRESS_MESSAGE_3_txt;
	public static final String RETRIEVING_BINDING_CONSTRAINT_FILTERS = Messages.RetrieveReportFiltersRunnable_RETRIEVE_REPORT_FILTERS_RUNNABLE_PROGRESS_MESSAGE4_txt;
	
	
	private CreateReportRequest createReportRequest;
	private ReportFilter[] reportFilters;
	private Exception exception;
	
	public RetrieveReportFiltersRunnable(CreateReportRequest createReportRequest) {
		this.createReportRequest = createReportRequest;
	}
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// The header must be chosen before beginTask, because the monitor receives its label only
		// at the start.
		String progressHeader = createProgressHeader(); 
		monitor.beginTask(progressHeader, IProgressMonitor.UNKNOWN);
		createReportFilters();
		monitor.done();
	}

	/**
	 * Returns label to be used as the Progress Dialog header.
	 * 
	 * @return the label to be used to identify the progress of this IRunnable.
	 */
	private String createProgressHeader() {
		String progressHeader = "";
		// Report types are tested in order: sensitivity analysis graph, then offer summary table,
		// then offer summary graph. The first match wins, and any other type gets the general
		// filters label.
		if (createReportRequest.getReportType().isSensitivityAnalysisGraph()) {
			progressHeader = RETRIEVING_BINDING_CONSTRAINT_FILTERS;
		} else if (createReportRequest.getReportType().isOfferSummaryTable()) {
			progressHeader = RETRIEVING_COMMUNICATION_FILTERS;
		} else if (createReportRequest.getReportType().isOfferSummaryGraph()) {
			progressHeader = RETRIEVING_COMMUNICATION_AND_MEASURE_FILTERS;
		} else {
			progressHeader = RETRIEVING_REPORT_FILTERS; //catch all
		}
		return progressHeader;
	}
	
	private void createReportFilters() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			reportFilters = scenarioService.createReportFilters(createReportRequest);
		} catch (MOException e) {
			e.printStackTrace();
			exception = e;
		}
	}
	/**
	 * Returns true if the request to create report filters by report type succeeded, otherwise returns false.
	 * @return true if the request to create report filters by report type succeeded, otherwise false
	 */
	public boolean isSuccess() {
		return exception==null;
	}
	public Exception getException() {
		return exception;
	}
	/**
	 * Returns the report filters created for the report request.
	 * @return the collection of report filters
	 */
	public ReportFilter[] getReportFilters() {
		// Null before run, and also null when filter creation failed.
		return reportFilters;
	}
}
