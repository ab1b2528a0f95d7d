/*
 * Obtains a ForecastPoint by asking ObjectFactory for the implementation bound to that interface.
 */
package com.ralnoro.analytics.forecasting;

public class ForecastPointFactory {
	public static ForecastPoint createInstance() throws ForecastingException {
		return (ForecastPoint) ObjectFactory.getImplInstance(ForecastPoint.class);
	}
}
