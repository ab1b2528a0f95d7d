package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A class to populate the list of user names with tasks in progress for an
 * input data.
 *
 */
public class RetrieveUsersWithTasksInProgressRunnable implements IRunnableWithProgress {

	// ----------------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------------
	public static final String MESSAGE = Messages.RetrieveScenariosInProgressRunnable_CHECK_SCENARIOS_IN_PROGRESS_MESSAGE_txt;

	// ----------------------------------------------------------------------------
	// Instance Fields
	// ----------------------------------------------------------------------------
	private int inputDataId;

	// - - - Output from Running- - -
	// A list of user names who have scenario tasks associated with
	// this dataid.
	private List<String> userNamesWithTasksInProgress;
	// The exception if there was one, null otherwise.
	private Exception exception;

	// ----------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------
	/**
	 * Create and initialize this class.
	 * 
	 * @param inputDataId
	 *            the ID of the input data.
	 */
	public RetrieveUsersWithTasksInProgressRunnable(int inputDataId) {
		this.inputDataId = inputDataId;
	}

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------
	/**
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// UNKNOWN means indeterminate progress; the single service call gives no step count.
		monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
		// Failures are captured rather than thrown, so run() completes normally. Callers must
		// check isSuccess() before using the list.
		refreshInputData();
		monitor.done();
	}

	/**
	 * Retrieve the user names with tasks in progress for the input data.
	 */
	private void refreshInputData() {
		try {
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			// The list is whatever the service returns. On an exception the field keeps its
			// previous value, which is null on a first run.
			this.userNamesWithTasksInProgress = scenarioService
					.getUserNamesWithTasksInProgressUsingInputData(inputDataId);
		} catch (Exception ex) {
			// Catches every Exception, including runtime ones, not only service errors.
			exception = ex;
		}
	}

	// ----------------------------------------------------------------------------
	// Getting Data from this Working Class
	// ----------------------------------------------------------------------------
	/**
	 * @return Returns true if no exception was reported.
	 */
	public boolean isSuccess() {
		// Also true before run() is called, because exception starts as null.
		return exception == null;
	}

	/**
	 * @return Returns the exception reported or null.
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * @return Returns the userNamesWithTasksInProgress.
	 */
	public List<String> getUserNamesWithTasksInProgress() {
		// Null if the run failed or has not happened yet.
		return this.userNamesWithTasksInProgress;
	}
}
