package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.requests.OptimizeMessageRequest;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress for optimizing a scenario. 
 */

public class OptimizeScenarioRunnable implements IRunnableWithProgress {

	/** Operation cancelled message */
	public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.OptimizeScenarioRunnable_OPTIMIZE_SCENARIO_RUNNABLE_OPERATION_CANCELLED_txt;
	/** Optimization progress message */
	public static final String SUBMITTING_FOR_OPTIMIZATION = Messages.OptimizeScenarioRunnable_OPTIMIZE_SCENARIO_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	/**
	 * With 0, the sleep after submitting adds no pause to the run.
	 */
	private static final int SLEEP_IN_MILLISECONDS_AFTER_SUBMITTED = 0;
	
	// Scenario to optimize
	private Scenario scenario;
	
	// Exception if not successful
	private Exception exception;
		
	/**
	 * Constructs a OptimizeScenarioRunnable object. 
	 * @param scenario Scenario
	 */
	public OptimizeScenarioRunnable(Scenario scenario) {
		this.scenario = scenario;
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
		monitor.beginTask(SUBMITTING_FOR_OPTIMIZATION, IProgressMonitor.UNKNOWN);

		// Failures are stored rather than thrown, so run throws only InterruptedException.
		optimizeScenario();
		
        // Pause after submitting the scenario
		Thread.sleep(SLEEP_IN_MILLISECONDS_AFTER_SUBMITTED);
        
		monitor.done();
		
		// Checked only after the request was sent, so a cancelled run may already have submitted
		// the scenario.
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
		}		
	}
	
	/**
	 * Calls the service to optimize the scenario
	 */
	private void optimizeScenario() {
		try {
			// The request takes the user from the current session and the locale from the JVM
			// default, not from the scenario.
			User user = Session.getInstance().getUser();
			OptimizeMessageRequest request = new OptimizeMessageRequest();
			request.setUser(user);
			request.setInputDataId(scenario.getInputDataId());
			request.setScenarioId(scenario.getId());
			request.setLocale(Locale.getDefault());
			
			ServicesManager.getInstance().getScenarioService().optimize(request);
		} catch (Exception e) {
			// Any failure here, including a null scenario, is kept rather than thrown. Callers
			// must check isSuccess.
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
