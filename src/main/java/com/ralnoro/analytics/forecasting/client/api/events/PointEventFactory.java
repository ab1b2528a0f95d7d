package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.impl.events.PointEventImpl;

/**
 * The factory for <code>PointEvent</code> implementation classes.
 *
 */
public class PointEventFactory
{
    /**
     * Creates a point instance with no duration before or after its timing.
     *
     * @return  The new PointEvent
     */
    public static PointEvent createInstance()
    {
        PointEvent e = new PointEventImpl();
        // Any EventException is swallowed, so the returned event may keep part or all of its
        // default timing.
        try
        {
            EventTiming timing = e.getEventTiming();
            timing.setBefore(0.0, true);
            // Zero periods on both sides, so the effect has no duration around its timing.
            timing.setAfter(0.0, true);
        }
        catch (EventException ee)
        {
            // Ignored; the event is returned with its default timing
        }
        return e;
    }
}
