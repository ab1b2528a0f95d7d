/*
 * Returns the implementation that ObjectFactory.getImplInstance supplies for the
 * ARIMAXDependentVariableSpecification class, cast to that interface; lookup failures propagate as
 * ForecastingException.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class ARIMAXDependentVariableSpecificationFactory {
	
	public static ARIMAXDependentVariableSpecification createInstance() throws ForecastingException {
		return (ARIMAXDependentVariableSpecification) ObjectFactory.getImplInstance(ARIMAXDependentVariableSpecification.class);
	}

}
