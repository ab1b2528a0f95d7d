/*
 * Exception for time series failures, with constructors that forward a message, message key,
 * arguments and root cause to ForecastingException in any needed mix.
 */
package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingException;

public class TimeSeriesException extends ForecastingException {

	public TimeSeriesException(String message, int messageKey, String[] messageArgs, Throwable rootCause) {
		super(message, messageKey, messageArgs, rootCause);
	}

	public TimeSeriesException(Throwable rootCause) {
		super(rootCause);
	}

	public TimeSeriesException(String message, int messageKey, String[] messageArgs) {
		super(message, messageKey, messageArgs);
	}
	
	/**
	 * Implicitly calls the superclass no-argument constructor.
	 */
	public TimeSeriesException() {
	}

}
