package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.CreateScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * An IRunnableWithProgress to create a scenario.
 */
public class CreateScenarioRunnable implements IRunnableWithProgress {

	/** Operation cancelled message */
	public static final String THE_OPERATION_WAS_CANCELLED = Messages.CreateScenarioRunnable_CREATE_SCENARIO_RUNNABLE_OPERATION_CANCELLED_txt;
	/** Create Scenario progress message */
	public static final String CREATING_SCENARIO = Messages.CreateScenarioRunnable_CREATE_SCENARIO_RUNNABLE_PROGRESS_MESSAGE_txt;
	
	// Scenario to create
	private Scenario scenario;
	
	// Save as flag
	private boolean saveAs;
	
	// Scenario create result
	private CreateScenarioResult createScenarioResult;
	
	// Exception if not successful
	private Exception exception;
	
	/**
	 * Constructs a CreateScenarioRunnable object. 
	 * 
	 * @param scenario Scenario
	 * @param saveAs boolean
	 */
	public CreateScenarioRunnable(Scenario scenario, boolean saveAs) {
		this.scenario = scenario;
		this.saveAs = saveAs;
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
		// The total work is unknown, so the monitor shows indeterminate progress rather than a
		// percentage.
		monitor.beginTask(CREATING_SCENARIO, IProgressMonitor.UNKNOWN);
		
		// Failures never escape from here. They are kept in the exception field, so callers must
		// check isSuccess after run returns.
		createScenario();
		
		monitor.done();

		// Cancellation is checked only after the service call has finished, so a cancelled run may
		// still have created the scenario.
		if (monitor.isCanceled()) {
			throw new InterruptedException(THE_OPERATION_WAS_CANCELLED);
		}		
	}

	/**
	 * Calls the scenario service to create the scenario and keeps the result.
	 */
	private void createScenario() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			// Stays null when the service call throws.
			createScenarioResult = scenarioService.createScenario(scenario, saveAs);
		} catch (Exception e) {
			exception = e;
		}
	}
	
	/**
	 * Success check
	 * @return boolean
	 */
	public boolean isSuccess() {
		// Also true before run has been called.
		return exception == null;
	}

	/**
	 * Exception
	 * @return Exception
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * @return the createScenarioResult
	 */
	public CreateScenarioResult getCreateScenarioResult() {
		return createScenarioResult;
	}
	
}
