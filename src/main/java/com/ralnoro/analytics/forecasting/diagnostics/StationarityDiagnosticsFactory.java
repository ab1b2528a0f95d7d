package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This is a factory class to be used to instantiate any implementation of {@link StationarityDiagnostics}
 */
public class StationarityDiagnosticsFactory {

	/**
	 * Create an instance of {@link StationarityDiagnostics} that is platform-specific
	 * @return an instance of {@link StationarityDiagnostics}
	 * @throws ForecastingException when we can't find the implementation
	 */
	public static StationarityDiagnostics createInstance() throws ForecastingException {
		// The cast throws ClassCastException if the registered implementation does not implement
		// StationarityDiagnostics, rather than a ForecastingException.
		return (StationarityDiagnostics)ObjectFactory.getImplInstance(StationarityDiagnostics.class);
	}

}
