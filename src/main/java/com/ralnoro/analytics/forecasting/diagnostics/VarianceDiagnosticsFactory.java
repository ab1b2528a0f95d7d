package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This is a factory class to be used to instantiate any implementation of {@link VarianceDiagnostics}
 */
public class VarianceDiagnosticsFactory {

	/**
	 * Create an instance of {@link VarianceDiagnostics} that is platform-specific
	 * @return an instance of {@link VarianceDiagnostics}
	 * @throws ForecastingException when we can't find the implementation
	 */
	public static VarianceDiagnostics createInstance() throws ForecastingException {
		// The lookup is keyed on the interface class. The cast fails with ClassCastException if
		// the registered class does not implement VarianceDiagnostics.
		return (VarianceDiagnostics)ObjectFactory.getImplInstance(VarianceDiagnostics.class);
	}

}
