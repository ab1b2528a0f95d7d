package com.ralnoro.solutions.risk.exec;

/**
 * Thrown when a job is given to a queue or executor that is suspended.
 */
public class ExecutorNotAvailableException extends Exception {
	private static final long serialVersionUID = 1L;

	public ExecutorNotAvailableException() {
		super("The job executor is not available");
	}
}
