package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * A class to send the unassigned preferred scenario notification.
 *
 */
public class SendUnassignedPreferredScenarioNotificationRunnable implements IRunnableWithProgress {

	// ----------------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------------
	public static final String MESSAGE = Messages.SendUnassignedPreferredScenarioNotificationRunnable_MESSAGE_txt;

	// ----------------------------------------------------------------------------
	// Instance Fields
	// ----------------------------------------------------------------------------
	private String optimizationGroupId = "";
	private int scenarioId;
	private Exception exception;

	// ----------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------
	/**
	 * Create and initialize this class.
	 * 
	 * @param optimizationGroupId
	 * @param scenarioId
	 */
	public SendUnassignedPreferredScenarioNotificationRunnable(String optimizationGroupId, int scenarioId) {
		// Stored as given: a null or empty group id is passed to the service unchanged.
		this.optimizationGroupId = optimizationGroupId;
		this.scenarioId = scenarioId;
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
	 * Send the unassigned preferred scenario notification for an optimization
	 * group.
	 */
	private void sendNotification() {
		try {
			// Sent unconditionally. Unlike the preferred-assignment notification, there is no
			// check of the scenario's state first.
			ServicesManager.getInstance().getMarketingAutomationService()
					.unassignPreferredScenarioAssignmentNotification(this.optimizationGroupId, this.scenarioId);
		} catch (MOException e) {
			// Only MOException is caught. Unchecked exceptions leave run() and leave exception
			// null.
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
		// Also true before run() is called, since exception starts as null.
		return getException() == null;
	}

	/**
	 * @return Returns the exception reported or null.
	 */
	public Exception getException() {
		return exception;
	}
}
