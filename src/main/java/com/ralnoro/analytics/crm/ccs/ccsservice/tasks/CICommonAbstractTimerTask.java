/*
 * Base for periodic tasks: run calls the subclass check-and-submit method only when no earlier
 * call on the same instance is still in progress. A shared AtomicBoolean enforces this, and any
 * exception is caught and logged. The constructor fixes mode, action and wait type, and derives
 * the record threshold from the wait type. Subclasses also supply the executing-status update and
 * can use the wrapping attempt counter.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An abstract periodic task. Concrete classes implement
 * {@link #checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow()},
 * which {@link #run()} invokes unless a previous execution is still running.
 * 
 *
 */

public abstract class CICommonAbstractTimerTask implements Runnable {
	private Log log = null;

	/**
	 * Wraps back to 0 in incrementNumberOfAttempts once it exceeds the environment's maximum.
	 */
	protected int numberOfAttemptsSoFar = 0;

	private String updateMode;

	private String action;

	private String waitType;

	/**
	 * Set once in the constructor: 1 for "TIME_WAIT", otherwise the environment's record
	 * threshold.
	 */
	protected int messageTresholdForRecordWait;
	
	private AtomicBoolean isRunning;

	public abstract void checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow()
			throws CICommonException;

	public CICommonAbstractTimerTask(final String updateMode,
			final String action, final String waitType) {
		this.updateMode = updateMode;
		this.action = action;
		this.waitType = waitType;
		if ("TIME_WAIT".equals(waitType))
			this.messageTresholdForRecordWait = 1;
		else
			this.messageTresholdForRecordWait = CICommonEnvironment
					.getCICommonEnvironment().getRecordThreshold();
		this.isRunning = new AtomicBoolean(false);
	}


	public void run() {
		try {
			// Atomically claims the flag, so a call overlapping a running one skips the work
			// instead of running it twice.
			if (isRunning
					.compareAndSet(false, true)) {
				try {
					checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow();
				} finally {
					// The flag is released in finally, so a thrown exception does not block later
					// runs.
					isRunning.set(false);
				}
			} else {
				if (getLog().isDebugEnabled()) {
					getLog().debug(
							"Permission TO execute For "
									+ getUpdateMode()
									+ "::"
									+ getWaitType()
									+ " @ "
									+ (new Date() + "").substring(10, 19)
									+ " = false");
				}
			}
		} catch (Exception e) {
			// Every Exception is caught, so run never throws one to its caller.
			getLog().error("Error executing task " + this, e);
		}
	}

	protected Log getLog() {
		if (log == null) {
			log = LoggingManager.getInstance().getLogForContext(
					this.getClass().getName());
		}
		return log;
	}

	public String getAction() {
		return this.action;
	}


	public int getMessageTresholdForRecordWait() {
		return this.messageTresholdForRecordWait ;
	}

	public String getUpdateMode() {
		return this.updateMode;
	}

	public String getWaitType() {
		return this.waitType;
	}
	/**
	 * Update Status as executing in status queue.
	 * 
	 * @param executionTicket
	 */
	protected abstract void updateStatusAsExecutinginStatusQueue(
			String executionTicket);

	/**
	 * With maximum 3 and no reset, successive calls give 1, 2, 3, 4, then 0, because 4 exceeds 3;
	 * a reset sets -1 and the increment makes it 0.
	 */
	protected void incrementNumberOfAttempts(boolean resetFirst) {
		if (resetFirst
				|| this.numberOfAttemptsSoFar > CICommonEnvironment
						.getCICommonEnvironment()
						.getMaxAttemptsToStopFoolingAround()) {
			this.numberOfAttemptsSoFar = -1;
		}

		++numberOfAttemptsSoFar;

	}
}
