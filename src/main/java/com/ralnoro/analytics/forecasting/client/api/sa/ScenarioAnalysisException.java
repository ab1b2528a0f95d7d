package com.ralnoro.analytics.forecasting.client.api.sa;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * Indicates a condition that a generic scenario analysis error has occurred.
 */
public class ScenarioAnalysisException extends ForecastingException {

	/**
	 * Fixed serialization version; changing it breaks deserialization of instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new ScenarioAnalysisException with an underlying cause.
	 * 
	 * @param cause the cause of the exception
	 */
	public ScenarioAnalysisException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Constructs a new ScenarioAnalysisException with the specified detail message, MessageKey, and arguments.
	 * 
	 * @param message the detailed error message.
	 * @param key the MessageKey of the exception
	 * @param args arguments of the message
	 */
	public ScenarioAnalysisException(String message, int key, String[] args) {
		// Message, key and args go unchanged to ForecastingException, which handles them.
		super(message, key, args);
	}
	
	/**
	 * Constructs a new ScenarioAnalysisException wrapping an existing ForecastingException.
	 * 
	 * @param fe the cause of the exception
	 */
	public ScenarioAnalysisException(ForecastingException fe) {
		super(fe);
	}
	
}
