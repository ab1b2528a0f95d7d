package com.ralnoro.analytics.datamining.provider.exception;

/**
 * Exception thrown when an error occurs running an asynchronous task.
 * 
 */
public class AsyncProcessingException extends Exception {

	/**
	 * This is a checked exception, so code running asynchronous tasks must handle or declare it.
	 */
	public AsyncProcessingException(String clientLocaleMessage) {
		super(clientLocaleMessage);
	}
	
	public AsyncProcessingException(String clientLocaleMessage, Throwable cause) {
		 super(clientLocaleMessage, cause);
	}
}
