package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This class provides a static factory method to create a reference to an implementation of 
 * an object holding cross spectrum analysis data.
 */
public class CrossSpectrumAnalysisFactory {

    /**
     * this method creates new class instance.
     * @return created new cross spectrum analysis instance
     */
    public static CrossSpectrumAnalysis createInstance() throws ForecastingException {
        // ObjectFactory resolves the implementation class for this interface at runtime. A failure
        // to create it surfaces as ForecastingException.
        return (CrossSpectrumAnalysis) ObjectFactory.getImplInstance(CrossSpectrumAnalysis.class);
    }
}
