/*
 * Exception type for time ID errors, passing every argument straight up to DataVariableException.
 */
package com.ralnoro.analytics.forecasting.dataspec;

public class TimeIDException extends DataVariableException {

	/**
	 * Carries a message, a message key and its arguments.
	 */
	public TimeIDException(String msg, int messageKey, String[] messageArgs) {

		super(msg, messageKey, messageArgs);

	}

	public TimeIDException(String msg, int messageKey, String[] messageArgs, Exception e) {

		super(msg, messageKey, messageArgs, e);

	}

	// wraps another exception
	public TimeIDException(Exception e) {

		super(e);

	}

}
