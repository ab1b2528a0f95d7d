/*
 * Obtains the ARIMAXFilter implementation from ObjectFactory by interface class and casts it;
 * lookup failures surface as ForecastingException.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class ARIMAXFilterFactory {
	
	public static ARIMAXFilter createInstance() throws ForecastingException {
		return (ARIMAXFilter) ObjectFactory.getImplInstance(ARIMAXFilter.class);
	}
	

}
