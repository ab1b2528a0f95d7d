package com.ralnoro.analytics.datamining.provider.exception;

/**
 * Exception thrown when an error occurs running an asynchronous task due to being 
 * unable to authenticate.
 * 
 */
public class AsyncAuthenticationException extends AsyncProcessingException {

	/**
	 * Because it extends AsyncProcessingException, catching that type also catches authentication
	 * failures.
	 */
	public AsyncAuthenticationException(String message) {
		super(message);
	}
}
