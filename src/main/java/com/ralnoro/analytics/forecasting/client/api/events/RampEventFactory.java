package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.impl.events.RampEventImpl;

/**
 * The factory for <code>RampEvent</code> implementation classes.
 *
 */
public class RampEventFactory
{
    /**
     * Creates a ramp instance with no duration before and an infinite
     * duration after its timing.
     *
     * @return  The new RampEvent
     */
    public static RampEvent createInstance()
    {
        RampEvent e = new RampEventImpl();
        // Any EventException is swallowed, and the event may keep part or all of its default
        // timing.
        try
        {
            EventTiming timing = e.getEventTiming();
            timing.setBefore(0.0, true);
            // Same durations and growth flags as LevelShiftEventFactory; only the implementation
            // class differs.
            timing.setAfter(Double.POSITIVE_INFINITY, true);
        }
        catch (EventException ee)
        {
            // Ignored; the event is returned with its default timing
        }
        return e;
    }
}
