/*
 * Creates a Forecast from the implementation ObjectFactory supplies for that interface.
 */
package com.ralnoro.analytics.forecasting;

public class ForecastFactory {
	public static Forecast createInstance() throws ForecastingException {
		return (Forecast) ObjectFactory.getImplInstance(Forecast.class);
	}
}
