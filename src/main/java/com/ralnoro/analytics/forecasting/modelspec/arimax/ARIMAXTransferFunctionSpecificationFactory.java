/*
 * Looks up the ARIMAXTransferFunctionSpecification implementation through
 * ObjectFactory.getImplInstance and casts it to the interface; a failed lookup throws
 * ForecastingException.
 */
package com.ralnoro.analytics.forecasting.modelspec.arimax;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class ARIMAXTransferFunctionSpecificationFactory {

	public static ARIMAXTransferFunctionSpecification createInstance() throws ForecastingException {
		return (ARIMAXTransferFunctionSpecification) ObjectFactory.getImplInstance(ARIMAXTransferFunctionSpecification.class);
	}
}
