/*
 * Error raised when the combined level/trend component is used with a forecast method that does
 * not accept it. Both public constructors take the forecast method from their argument and build
 * the message with it.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.IdmComponent;

public class WeightComponentInvalidForForecastMethod extends Error {

	/**
	 * Private, so every instance names the forecast method it came from.
	 */
	private WeightComponentInvalidForForecastMethod(String forecastMethodString) {
		super("The combined level/trend component (a.k.a the weight component) is invalid for this forecast method " + forecastMethodString);
	}
	
	public WeightComponentInvalidForForecastMethod(Esm esm) {
		this(esm.getForecastMethod());
	}

	public WeightComponentInvalidForForecastMethod(IdmComponent component) {
		this(component.getForecastMethod());
	}
}
