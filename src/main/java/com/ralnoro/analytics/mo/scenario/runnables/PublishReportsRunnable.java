package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.publish.PublishReportsRequest;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress to publish reports.
 */
public class PublishReportsRunnable implements IRunnableWithProgress {

	/** Operation cancelled message */
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.PublishReportsRunnable_PUBLISH_REPORTS_RUNNABLE_OPERATION_CANCELLED_txt;
	/** Publish reports progress message */
	public static final String PUBLISHING_REPORTS = Messages.PublishReportsRunnable_PUBLISH_REPORTS_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	
	private PublishReportsRequest request;
	
	// Exception if not successful
	private Exception exception;


	/**
	 * Constructs a PublishReportsRunnable object. 
	 * @param request PublishReportsRequest
	 */
	public PublishReportsRunnable(PublishReportsRequest request) {
		this.request = request;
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
		monitor.beginTask(PUBLISHING_REPORTS, IProgressMonitor.UNKNOWN);
		
		// Errors are stored, not thrown, so run throws only InterruptedException, and only when
		// cancelled.
		publishReports();
		
		monitor.done();

		// Checked only after the reports have been published, so a cancelled run may still have
		// published them.
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}		
	}

	/**
	 * Calls the scenario service to publish the reports.
	 */
	private void publishReports() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			// Any exception from the service, checked or unchecked, is captured below and reported
			// through isSuccess and getException.
			scenarioService.publishReports(request);
		} catch (Exception e) {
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
