package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.impl.events.LevelShiftEventImpl;

/**
 * The factory for <code>LevelShiftEvent</code> implementation classes.
 *
 */
public class LevelShiftEventFactory
{
    /**
     * Creates a level shift instance with no duration before and an
     * infinite duration after its timing.
     *
     * @return  The new LevelShiftEvent
     */
    public static LevelShiftEvent createInstance()
    {
        LevelShiftEvent e = new LevelShiftEventImpl();
        // Any EventException is swallowed. If the first setter succeeds and the second throws, the
        // event keeps the before value and its default after value.
        try
        {
            EventTiming timing = e.getEventTiming();
            timing.setBefore(0.0, true);
            // Zero periods before and POSITIVE_INFINITY after, both with growth true.
            // RampEventFactory uses the same values, and TemporaryChangeEventFactory differs only
            // in using decay after.
            timing.setAfter(Double.POSITIVE_INFINITY, true);
        }
        catch (EventException ee)
        {
            // Ignored; the event is returned with its default timing
        }
        return e;
    }
}
