package com.ralnoro.analytics.forecasting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Converting a date to a SAS date with truncation drops the GMT time of day.
 */
class SASDateTest
{
    private static final long HOUR = 60L * 60L * 1000L;

    @Test
    void truncationKeepsTheDayOfAnAfternoonTime()
    {
        // 1 January 1970 is SAS date 3653.
        assertEquals(3653.0, SASDate.toSASDate(new Date(0L), true));
        assertEquals(3653.0, SASDate.toSASDate(new Date(11L * HOUR), true));
        assertEquals(3653.0, SASDate.toSASDate(new Date(15L * HOUR), true));
        assertEquals(3654.0, SASDate.toSASDate(new Date(24L * HOUR), true));
    }
}
