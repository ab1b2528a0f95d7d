/*
 * Obtains a FittedModelList by asking ObjectFactory for the implementation bound to that
 * interface.
 */
package com.ralnoro.analytics.forecasting;

public class FittedModelListFactory {
	public static FittedModelList createInstance() throws ForecastingException {
		return (FittedModelList) ObjectFactory.getImplInstance(FittedModelList.class);
	}
}
