package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This class provides a static factory method to create a reference to an implementation of 
 * an object holding decomposition analysis data.
 */
public class DecompositionAnalysisFactory {

    /**
     * this method creates new class instance.
     * @return created new decomposition analysis instance
     */
    public static DecompositionAnalysis createInstance() throws ForecastingException {
        // ObjectFactory resolves the implementation class for this interface at runtime. A failure
        // to create it surfaces as ForecastingException.
        return (DecompositionAnalysis) ObjectFactory.getImplInstance(DecompositionAnalysis.class);
    }
}
