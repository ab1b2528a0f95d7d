package com.ralnoro.analytics.forecasting.client.api.modelspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * This class implements exception handling for the models repository.
 * 
 */
public class ModelsRepositoryException extends ForecastingException {

	/*
	 * The serial version UID of this class. Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * Constructors -- constructors sets the error information
	 */

	/**
	 * Construct the base class specifying strings.
	 * 
	 * @param msg
	 *            String
	 * @param messageKey
	 *            int
	 * @param messageArgs
	 *            String[]
	 * @param t
	 *            Throwable
	 */
	public ModelsRepositoryException(String msg, int messageKey, String[] messageArgs,
			Throwable t) {
		// Every constructor delegates to ForecastingException. The message key selects the error
		// text, and the arguments fill its placeholders.
		super(msg, messageKey, messageArgs, t);
	}

	/**
	 * Forecasting exception
	 * 
	 * @param t
	 *            the exception
	 */
	public ModelsRepositoryException(final Throwable t) {
		// Wraps an arbitrary throwable without its own key or arguments.
		super(t);
	}

	/**
	 * Construct the base class specifying strings.
	 * 
	 * @param msg
	 *            String description of the error condition
	 * @param messageKey
	 *            int key for the error id
	 * @param messageArgs
	 *            String[] the message values
	 */
	public ModelsRepositoryException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}

	/**
	 * Creates a new instance of ModelsRepositoryException
	 */
	public ModelsRepositoryException() {
		// Carries no message, key or cause.
		super();
	}

	/**
	 * Constructor for ModelsRepositoryException
	 * 
	 * @param fe
	 *            ForecastingException
	 */
	public ModelsRepositoryException(final ForecastingException fe) {
		// Wraps another forecasting exception so it can be reported as a repository failure.
		super(fe);
	}

}
