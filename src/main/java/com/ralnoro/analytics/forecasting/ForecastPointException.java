/*
 * Signals forecast point errors such as a bad index passed to Forecast.getForecastPointAt. Each
 * constructor forwards its message, message key, arguments and cause unchanged to
 * ForecastingException.
 */
package com.ralnoro.analytics.forecasting;

/**
 * This class extends the ForecastingException to define ForecastPointException.
 *
 */
public class ForecastPointException extends ForecastingException {
	public ForecastPointException(String msg, int messageKey, String[] messageArgs, Throwable t) {
		super(msg, messageKey, messageArgs, t);
	}

	public ForecastPointException(Throwable t) {
		super(t);
	}

	public ForecastPointException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}

	public ForecastPointException() {
		super();
	}
}
