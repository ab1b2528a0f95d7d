package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.impl.events.EventPeriodicityImpl;

/**
 * The Factory for {@link EventPeriodicity} implementation classes.
 *
 */
public class EventPeriodicityFactory
{

    /**
     * Creates an <code>EventPeriodicity</code> instance.
     *
     * @return an {@code EventPeriodicity} instance
     *
     * @throws EventException if something goes wrong getting the instance
     */
    public static EventPeriodicity createInstance() throws EventException
    {
        // Each call builds a new instance. This body never throws the declared EventException.
        return new EventPeriodicityImpl();
    }
}
