/*
 * Obtains the configured AltModelSpec implementation through ObjectFactory.getImplInstance, keyed
 * by the interface class, and casts the result to AltModelSpec. Any ForecastingException from the
 * lookup reaches the caller.
 */
package com.ralnoro.analytics.forecasting.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class AltModelSpecFactory {
    
    public static AltModelSpec createInstance() throws ForecastingException {
        return (AltModelSpec)ObjectFactory.getImplInstance(AltModelSpec.class);
    }
    
}
