package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This is a factory class to be used to instantiate any implementation of {@link SeasonalityDiagnostics}
 */
public class SeasonalityDiagnosticsFactory {

	/**
	 * Create an instance of {@link SeasonalityDiagnostics} that is platform-specific
	 * @return an instance of {@link SeasonalityDiagnostics}
	 * @throws ForecastingException when we can't find the implementation
	 */
	public static SeasonalityDiagnostics createInstance() throws ForecastingException {
		// The cast throws ClassCastException if the class registered for this interface does not
		// implement SeasonalityDiagnostics.
		return (SeasonalityDiagnostics)ObjectFactory.getImplInstance(SeasonalityDiagnostics.class);
	}

}
