package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This is a factory class to be used to instantiate any implementation of {@link TentativeOrderSelectionDiagnostics}
 */
public class TentativeOrderSelectionDiagnosticsFactory {

	/**
	 * Create an instance of {@link TentativeOrderSelectionDiagnostics} that is platform-specific
	 * @return an instance of {@link TentativeOrderSelectionDiagnostics}
	 * @throws ForecastingException when we can't find the implementation
	 */
	public static TentativeOrderSelectionDiagnostics createInstance() throws ForecastingException {
		// The lookup is keyed on the interface class itself. The cast throws ClassCastException if
		// the registered class does not implement TentativeOrderSelectionDiagnostics.
		return (TentativeOrderSelectionDiagnostics)ObjectFactory.getImplInstance(TentativeOrderSelectionDiagnostics.class);
	}

}
