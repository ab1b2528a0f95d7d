/*
 * Reports failures from FittedModel and FittedModelList accessors. Each constructor forwards its
 * message, message key, message arguments and cause unchanged to ForecastingModelException.
 */
package com.ralnoro.analytics.forecasting;

/**
 * This class extends the ForecastingModelException to define FittedModelException.
 *
 */
public class FittedModelException extends ForecastingModelException {
	public FittedModelException(String msg, int messageKey, String[] messageArgs, Throwable t) {
		super(msg, messageKey, messageArgs, t);
	}

	public FittedModelException(Throwable t) {
		super(t);
	}

	public FittedModelException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}

	public FittedModelException() {
		super();
	}
}
