/*
 * Creates an ARIMAXModelSpecification, imported from the modelspecs package, by casting whatever
 * ObjectFactory.getImplInstance returns for that class; ForecastingException from the lookup
 * propagates.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;

public class ARIMAXModelSpecificationFactory {
	
	public static ARIMAXModelSpecification createInstance() throws ForecastingException {
		return (ARIMAXModelSpecification) ObjectFactory.getImplInstance(ARIMAXModelSpecification.class);
	}

}
