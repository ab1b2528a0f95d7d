/*
 * Returns the PolyFilter implementation that ObjectFactory.getImplInstance supplies for the
 * interface class, cast to PolyFilter. Lookup failures propagate as ForecastingException.
 */
package com.ralnoro.analytics.forecasting.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class PolyFilterFactory {
    
	public static PolyFilter createInstance() throws ForecastingException {
		return (PolyFilter) ObjectFactory.getImplInstance(PolyFilter.class);
	}

}
