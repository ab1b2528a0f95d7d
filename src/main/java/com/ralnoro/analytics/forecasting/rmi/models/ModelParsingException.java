/*
 * Checked exception that ModelFactory throws when reading or parsing model XML fails, wrapping a
 * cause or message.
 */
package com.ralnoro.analytics.forecasting.rmi.models;

public class ModelParsingException extends java.lang.Exception {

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
