/*
 * Fetches the scheduled refresh jobs from the input data service while a progress monitor shows an
 * indeterminate task. The resulting list, or the caught exception, is kept for the caller to read
 * after run returns.
 */
package com.ralnoro.analytics.mo.refreshschedule;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveScheduledRefreshJobsRunnable implements IRunnableWithProgress {

	public static final String RETRIEVING_SCHEDULED_INPUT_DATA_REFRESH_JOBS = Messages.RetrieveScheduledRefreshJobsRunnable_RETRIEVE_SCHEDULED_REFRESH_JOBS_RUNNABLE_PROGRESS_MESSAGE_txt;

	private ArrayList jobs;
	private Exception exception;
	
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(RETRIEVING_SCHEDULED_INPUT_DATA_REFRESH_JOBS, IProgressMonitor.UNKNOWN);
		jobs = retrieveJobs();
		monitor.done();
	}

	private ArrayList retrieveJobs() {
		ArrayList jobs = null;
		
		try {			
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			jobs = inputDataService.getScheduledRefreshJobs();
		}
		catch (MOException e) {
			// Only MOException is caught and stored. Any other exception leaves run and reaches
			// whoever ran this runnable through the progress dialog.
			exception = e;
			e.printStackTrace();
		}
		// The list is null when the service call failed, so callers should check isSuccess before
		// using getJobs.
		return jobs;
	}
	
	public boolean isSuccess() {
		return exception == null;
	}
	
	public Exception getException() {
		return exception;
	}
	
	public ArrayList getJobs() {
		return jobs;
	}
}
