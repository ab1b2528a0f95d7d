package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This is a factory class to be used to instantiate any implementation of {@link TimeSeriesAnalysis}
 */
public class TimeSeriesAnalysisFactory {

	/**
	 * Create an instance of {@link TimeSeriesAnalysis} that is platform-specific
	 * @return an instance of {@link TimeSeriesAnalysis}
	 * @throws ForecastingException when we can't find the implementation
	 */
	public static TimeSeriesAnalysis createInstance() throws ForecastingException {
		// The cast throws ClassCastException if the class registered for TimeSeriesAnalysis does
		// not implement it.
		return (TimeSeriesAnalysis)ObjectFactory.getImplInstance(TimeSeriesAnalysis.class);
	}

}
