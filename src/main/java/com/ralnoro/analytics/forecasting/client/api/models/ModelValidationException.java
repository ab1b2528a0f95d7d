/*
 * Forecasting exception for failed model validation, carrying a message and a numeric code, with
 * null for the argument list.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class ModelValidationException extends ForecastingException {
	private static final long serialVersionUID = 1L;

	public ModelValidationException(String msg, int code) {
		super(msg,code,null);
	}
}
