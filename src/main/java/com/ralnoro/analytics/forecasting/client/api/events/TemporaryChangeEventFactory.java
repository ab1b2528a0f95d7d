package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.impl.events.TemporaryChangeEventImpl;

/**
 * The factory for <code>TemporaryChangeEvent</code> implementation classes.
 *
 */
public class TemporaryChangeEventFactory
{
    /**
     * Creates a new temporary change event with no duration before and an
     * infinite decaying duration after its timing.
     *
     * @return  The new TemporaryChangeEvent
     */
    public static TemporaryChangeEvent createInstance()
    {
        TemporaryChangeEvent e = new TemporaryChangeEventImpl();
        // Any EventException is swallowed, so the event may keep part or all of its default
        // timing.
        try
        {
            EventTiming timing = e.getEventTiming();
            timing.setBefore(0.0, true);
            // Growth false makes the infinite after-duration decay; this is the only factory here
            // that passes false.
            timing.setAfter(Double.POSITIVE_INFINITY, false);
        }
        catch (EventException ee)
        {
            // Ignored; the event is returned with its default timing
        }
        return e;
    }
}
