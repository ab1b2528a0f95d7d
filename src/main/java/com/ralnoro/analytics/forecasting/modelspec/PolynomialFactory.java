/*
 * Returns the Polynomial implementation that ObjectFactory.getImplInstance supplies for the
 * interface class, cast to Polynomial. Failures propagate as ForecastingException.
 */
package com.ralnoro.analytics.forecasting.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class PolynomialFactory {
    
	public static Polynomial createInstance() throws ForecastingException {
		return (Polynomial) ObjectFactory.getImplInstance(Polynomial.class);
	}

}
