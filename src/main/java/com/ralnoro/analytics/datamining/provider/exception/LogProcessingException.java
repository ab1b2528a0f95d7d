package com.ralnoro.analytics.datamining.provider.exception;

/**
 * Exception thrown when there is a error while trying 
 * to process a log
 * 
 *
 */
public class LogProcessingException extends Exception {
	
	/**
	 * This is a checked exception. The two-argument form keeps the underlying cause for stack
	 * traces.
	 */
	public LogProcessingException(String exceptionMessage) {
		super(exceptionMessage);
	}
	
	public LogProcessingException(String exceptionMessage, Throwable cause) {
		super(exceptionMessage, cause);
	}

}
