/*
 * Asks the scenario service which report types are available for the given scenario ids and input
 * data ids, while a progress monitor shows a task of unknown length. A MOException is caught and
 * stored rather than thrown, so callers check isSuccess after run and read the array from
 * getReportTypes.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.ReportType;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveReportTypesRunnable implements IRunnableWithProgress {
	public static final String RETRIEVING_AVAILABLE_REPORT_TYPES = Messages.RetrieveReportTypesRunnable_RETRIEVE_REPORT_TYPES_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	private int[] scenarioIds;
	private int[] inputDataIds;
	private ReportType[] reportTypes;
	private Exception exception;
	
	public RetrieveReportTypesRunnable(int[] scenarioIds, int[] inputDataIds) {
		this.scenarioIds = scenarioIds;
		this.inputDataIds = inputDataIds;
	}
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(RETRIEVING_AVAILABLE_REPORT_TYPES, IProgressMonitor.UNKNOWN);
		createReportTypes();
		monitor.done();
	}
	
	private void createReportTypes() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			// Both id arrays are passed through unchanged. On MOException, reportTypes keeps its
			// prior value, which is null if no call has succeeded.
			reportTypes = scenarioService.createReportTypes(scenarioIds, inputDataIds);
		} catch (MOException e) {
			e.printStackTrace();
			exception = e;
		}
	}
	public boolean isSuccess() {
		return exception==null;
	}
	public Exception getException() {
		return exception;
	}
	public ReportType[] getReportTypes() {
		return reportTypes;
	}
}
