/*
 * Unchecked exception that ModelFactory throws for every parse failure, wrapping the underlying
 * cause or carrying a message.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

public class ModelParsingException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ModelParsingException(Throwable cause) {
		super(cause);
	}

	public ModelParsingException(String message) {
		super(message);
	}

	public ModelParsingException(String message, Exception e) {
           super(message, e);
	}
}
