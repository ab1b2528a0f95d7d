package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This is a factory class to be used to instantiate any implementation of {@link SpectrumAnalysis}
 */
public class SpectrumAnalysisFactory {

	/**
	 * Create an instance of {@link SpectrumAnalysis} that is platform-specific
	 * @return an instance of {@link SpectrumAnalysis}
	 * @throws ForecastingException when we can't find the implementation
	 */
	public static SpectrumAnalysis createInstance() throws ForecastingException {
		// ObjectFactory picks the implementation class, and the cast fails with ClassCastException
		// if that class does not implement SpectrumAnalysis.
		return (SpectrumAnalysis)ObjectFactory.getImplInstance(SpectrumAnalysis.class);
	}

}
