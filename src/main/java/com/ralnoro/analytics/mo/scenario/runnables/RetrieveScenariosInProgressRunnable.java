package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ScenarioInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A class to populate the list of scenarios in progress.
 *
 */
public class RetrieveScenariosInProgressRunnable implements IRunnableWithProgress {

	// ----------------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------------
	public static final String MESSAGE = Messages.RetrieveScenariosInProgressRunnable_CHECK_SCENARIOS_IN_PROGRESS_MESSAGE_txt;

	// ----------------------------------------------------------------------------
	// Instance Fields
	// ----------------------------------------------------------------------------
	private int inputDataId;

	// - - - Output from Running- - -
	// A list of scenarios in process, empty if none.
	private List<ScenarioInfo> scenariosInProgress;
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
	public RetrieveScenariosInProgressRunnable(int inputDataId) {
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
		// UNKNOWN gives indeterminate progress, because the amount of work is not known in
		// advance.
		monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
		// Errors are recorded in the exception field instead of being thrown. run() therefore
		// never signals failure through InvocationTargetException, and callers check isSuccess().
		refreshInputData();
		monitor.done();
	}

	/**
	 * Populate the list of scenarios in progress.
	 */
	private void refreshInputData() {
		try {
			scenariosInProgress = new ArrayList<ScenarioInfo>(); // stub
		} catch (Exception ex) {
			// Any exception is kept, not printed or rethrown. If the list was never assigned, it
			// stays null.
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
		// Also true before run() has been called, since exception starts as null.
		return exception == null;
	}

	/**
	 * @return Returns the exception reported or null.
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * Return the list of scenarios in progress, if any. Return an empty list
	 * otherwise.
	 * 
	 * @return the list of scenarios in progress, if any. Return an empty list
	 *         otherwise.
	 */
	public List<ScenarioInfo> getScenariosInProgress() {
		// Null before run() has been called. After a successful run it is a list, empty when there
		// are none.
		return scenariosInProgress;
	}

}
