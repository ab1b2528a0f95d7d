/*
 * Returns the FunctionalTransformation implementation that ObjectFactory.getImplInstance supplies
 * for the interface class, cast to that type. ForecastingException from the lookup propagates.
 */
package com.ralnoro.analytics.forecasting.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class FunctionalTransformationFactory {
    
	public static FunctionalTransformation createInstance() throws ForecastingException {
		return (FunctionalTransformation) ObjectFactory.getImplInstance(FunctionalTransformation.class);
}
}
