/*
 * Returns the DifDelay implementation that ObjectFactory.getImplInstance supplies for the
 * interface class, cast to DifDelay. Lookup failures propagate as ForecastingException.
 */
package com.ralnoro.analytics.forecasting.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class DifDelayFactory {
    
    public static DifDelay createInstance() throws ForecastingException {
        return (DifDelay)ObjectFactory.getImplInstance(DifDelay.class);
    }
}
