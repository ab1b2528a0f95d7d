package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 *
 * <p>
 * This class is a common point for creation of {@link EventTiming} objects.
 * Using it hides the specific implementations of {@link EventTiming}.
 * </p>
 */
public class EventTimingFactory {
    
    /**
     * Creates a new instance of the {@link EventTiming}.
     * @return Instance of {@link EventTiming}.
     * @throws EventException If a new instance cannot be created.
     */
    public static EventTiming createInstance() throws EventException {
        try {
            // ObjectFactory picks the implementation class, so callers depend only on the
            // interface.
            return (EventTiming) ObjectFactory.getImplInstance(EventTiming.class);
        } catch (ForecastingException ex) {
            // Creation failures come back as EventException code 158, with the original exception
            // passed along.
            throw new EventException(158, ex);
        }
    }
}
