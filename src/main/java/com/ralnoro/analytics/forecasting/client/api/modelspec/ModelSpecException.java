package com.ralnoro.analytics.forecasting.client.api.modelspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * This exception is thrown any time we have a problem reading or writing
 * specifications.
 */
public class ModelSpecException extends ForecastingException {

	/*
	 * The serial version UID of this class. Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Wraps a cause together with a message key and its arguments.
	 */
	public ModelSpecException(String string, int messageKey, String [] messageArgs, Exception e) {
		super(string, messageKey, messageArgs, e);
	}

	public ModelSpecException(String string, int messageKey, String [] messageArgs) {
		super(string, messageKey, messageArgs);
	}

	/**
	 * Wraps any throwable as a model specification failure.
	 */
	public ModelSpecException(Throwable t) {
		super(t);
	}

	public ModelSpecException(ForecastingException fe) {
		super(fe);
	}
}
