package com.ralnoro.analytics.forecasting.diagnostics;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This class provides a static factory method to create a reference to an implementation of 
 * an object holding intermittent test diagnostics.
 */

public class IntermittentTestDiagnosticsFactory {

    /**
     * this method creates new class instance.
     * @return created new intermittent test diagnostics instance
     */
    public static IntermittentTestDiagnostics createInstance() throws ForecastingException {
        // ObjectFactory resolves the implementation class for this interface at runtime, and the
        // result is cast to the interface. A failure to create it surfaces as
        // ForecastingException.
        return (IntermittentTestDiagnostics) ObjectFactory.getImplInstance(IntermittentTestDiagnostics.class);
    }
}
