package com.ralnoro.analytics.ets.common.interval;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IntervalTest
{
    /** A weekday interval written in lower case reads its weekend days and multiplier. */
    @Test
    void lowerCaseWeekdayReadsWeekendDaysAndMultiplier() throws Exception
    {
        Interval interval = new Interval("weekday17w2");
        assertEquals("17", interval.getWeekendDays());
        assertEquals(2, interval.getMultiplier());
    }
}
