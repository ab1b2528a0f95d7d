/*
 * Obtains a TimeSeries implementation from ObjectFactory, keyed by the interface class.
 */
package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class TimeSeriesFactory {

	public static TimeSeries createInstance() throws ForecastingException {

		// A returned object that does not implement TimeSeries fails here with ClassCastException.
		return (TimeSeries) ObjectFactory.getImplInstance(TimeSeries.class);
	}
}
