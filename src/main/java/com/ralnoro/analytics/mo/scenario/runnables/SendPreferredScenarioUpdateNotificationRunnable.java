package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A class to send the preferred scenario assignment notification.
 *
 */
public class SendPreferredScenarioUpdateNotificationRunnable implements IRunnableWithProgress {

	// ----------------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------------
	public static final String MESSAGE = Messages.SendPreferredScenarioUpdateNotificationRunnable_MESSAGE_txt;

	// ----------------------------------------------------------------------------
	// Instance Fields
	// ----------------------------------------------------------------------------
	private Scenario scenario;
	/**
	 * Null unless the notification call threw MOException.
	 */
	private Exception exception;

	// ----------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------
	/**
	 * Create and initialize this class.
	 * 
	 * @param scenario
	 */
	public SendPreferredScenarioUpdateNotificationRunnable(Scenario scenario) {
		this.scenario = scenario;
	}

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------
	/**
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// UNKNOWN gives indeterminate progress for the single notification call.
		monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
		sendNotification();
		monitor.done();
	}

	/**
	 * Send the preferred scenario assignment notification when the scenario is
	 * not the preferred one.
	 */
	private void sendNotification() {
		try {
			// No notification is sent for a scenario already marked preferred, and that case still
			// counts as success.
			if (scenario.isPreferredScenario() == false) {
				ServicesManager.getInstance().getMarketingAutomationService()
						.preferredScenarioAssignmentNotification(scenario);
			}
		} catch (MOException e) {
			// Only MOException is caught. Any unchecked exception, including one from a null
			// scenario, propagates out of run() and leaves exception null.
			e.printStackTrace();
			exception = e;
		}
	}

	// ----------------------------------------------------------------------------
	// Getting Data from this Working Class
	// ----------------------------------------------------------------------------
	/**
	 * @return Returns true if no exception was reported.
	 */
	public boolean isSuccess() {
		// Also true when nothing was sent because the scenario is preferred, and before run() is
		// called.
		return getException() == null;
	}

	/**
	 * @return Returns the exception reported or null.
	 */
	public Exception getException() {
		return exception;
	}
}
