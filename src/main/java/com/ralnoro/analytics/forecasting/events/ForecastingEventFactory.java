package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 *
 * A factory class to create the {@link ForecastingEvent} instances.
 * It uses an implementation instance of the {@link PointEvent} that
 * is returned by {@link #createInstance() }.
 * 
 */
public class ForecastingEventFactory {
    
    /**
     * Creates a new instance of the {@link ForecastingEvent}.
     * @return Instance of implementation of the {@link ForecastingEvent}.
     * @throws EventException If a new instance cannot be created.
     */
    public static ForecastingEvent createInstance() throws EventException {
        try {
            // This looks up the PointEvent implementation, so every event from this factory is a
            // PointEvent. Failures use code 162, the same code PointEventFactory uses.
            return (ForecastingEvent) ObjectFactory.getImplInstance(PointEvent.class);
        } catch (ForecastingException ex) {
            throw new EventException(162, ex);
        }
    }
}
