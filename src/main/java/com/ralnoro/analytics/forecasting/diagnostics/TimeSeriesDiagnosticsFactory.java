package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This is a factory class to be used to instantiate any implementation of {@link TimeSeriesDiagnostics}
 */
public class TimeSeriesDiagnosticsFactory {

	/**
	 * Create an instance of {@link TimeSeriesDiagnostics} that is platform-specific
	 * @return an instance of {@link TimeSeriesDiagnostics}
	 * @throws ForecastingException when we can't find the implementation
	 */
	static public TimeSeriesDiagnostics createInstance() throws ForecastingException {
		// The cast throws ClassCastException if the class registered for TimeSeriesDiagnostics
		// does not implement it.
		return (TimeSeriesDiagnostics)ObjectFactory.getImplInstance(TimeSeriesDiagnostics.class);
	}

}
