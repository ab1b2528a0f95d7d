package com.ralnoro.analytics.forecasting.storedprocess;

import com.ralnoro.analytics.forecasting.ForecastingException;

/**
 * Throw by a stored process, this exception can encapsulate other errors that
 * have occurred.
 */
@SuppressWarnings("serial")
public class StoredProcessException extends ForecastingException {

	/**
	 * @param msg
	 * @param messageKey
	 * @param messageArgs
	 * @param t
	 */
	public StoredProcessException(String msg, int messageKey,
			String[] messageArgs, Throwable t) {
		// Every constructor passes its arguments straight to ForecastingException. This class adds
		// no state of its own.
		super(msg, messageKey, messageArgs, t);
	}

	/**
	 * @param t
	 */
	public StoredProcessException(Throwable t) {
		super(t);
	}

	/**
	 * @param msg
	 * @param messageKey
	 * @param messageArgs
	 */
	public StoredProcessException(String msg, int messageKey,
			String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}

	/**
	 * No message, key or cause is given; any defaults come from ForecastingException.
	 */
	public StoredProcessException() {
		super();
	}

}
