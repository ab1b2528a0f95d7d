/*
 * Fetches the optimization job list from the scenario service as a runnable for a progress dialog.
 * run opens an indeterminate task, stores the result of retrieveOptimizationJobs and closes the
 * task. Since run returns nothing and does not rethrow service errors, the caller reads isSuccess,
 * getException and getJobs afterwards.
 */
package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveOptimizationJobsRunnable implements IRunnableWithProgress {

	public static final String RETRIEVING_OPTIMIZATION_JOBS = Messages.RetrieveOptimizationJobsRunnable_RETRIEVING_OPT_JOBS_RUNNABLE_PROGRESS_MESSAGE_txt;

	private RetrieveOptimizationJobsQueryType queryType;
	private ArrayList jobs;
	private Exception exception;
	
	public RetrieveOptimizationJobsRunnable(RetrieveOptimizationJobsQueryType queryType) {
		this.queryType = queryType;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

		monitor.beginTask(RETRIEVING_OPTIMIZATION_JOBS, IProgressMonitor.UNKNOWN);

		this.jobs = this.retrieveOptimizationJobs();

		monitor.done();
	}

	/**
	 * Chooses the service call by query type, passing the business context name only when the
	 * session shows MOMA functionality. On MOException the error is kept and null is returned, so
	 * getJobs gives null and isSuccess gives false.
	 */
	private ArrayList retrieveOptimizationJobs() {

		ArrayList jobs = null;

		try {

			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();

			if (Session.getInstance().isDisplayMOMAFunctionality()) {

				String businessContext = Session.getInstance().getBusinessContext().getName();

				if(queryType.isAllJobs()) {
					jobs = scenarioService.getMyAndSharedOptimizationJobs(businessContext);
				}
				else if(queryType.isMyJobs()) {
					jobs = scenarioService.getMyOptimizationJobs(businessContext);
				}
			} else {
				if(queryType.isAllJobs()) {
					jobs = scenarioService.getMyAndSharedOptimizationJobs();
				}
				else if(queryType.isMyJobs()) {
					jobs = scenarioService.getMyOptimizationJobs();	
				}
			}
		} catch (MOException e) {
			this.exception = e;
			e.printStackTrace();
		}
		return jobs;
	}

	/**
	 * True unless retrieval caught an MOException; it is also true before run has been called.
	 */
	public boolean isSuccess() {
		return (exception == null);
	}

	public Exception getException() {
		return this.exception;
	}

	public ArrayList getJobs() {
		return this.jobs;
	}

}
