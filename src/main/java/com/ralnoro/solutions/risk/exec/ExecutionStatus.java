package com.ralnoro.solutions.risk.exec;

/**
 * 
 * Various states for jobs and tasks
 *
 */
public enum ExecutionStatus {

	WAITING,
	RUNNING,
	CANCELED,
	FAILED,
	COMPLETED,
	COMPLETED_WITH_ERRORS;
	
	/**
	 * Every state other than WAITING and RUNNING counts as finished, including CANCELED and
	 * FAILED.
	 */
	public static boolean isFinished(ExecutionStatus status) {
		return status != WAITING && status != RUNNING;
	}
}
