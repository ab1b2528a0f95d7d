/*
 * Checks that converting a SAS datetime beyond an int's range gives the same instant as building
 * that date in a UTC calendar.
 */
package com.ralnoro.analytics.crm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class MAUtilTest {

    @Test
    void aSasDateTimeAfter2028ConvertsToItsOwnInstant() {
        // UTC on both sides keeps any time-zone offset out of the comparison.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        Calendar expected = Calendar.getInstance(utc);
        // clear resets every field, milliseconds included, so only the date and time set next make
        // up the instant.
        expected.clear();
        expected.set(2030, Calendar.JANUARY, 1, 0, 0, 0);
        // 2030-01-01T00:00:00 is 2209075200 seconds after 1960-01-01, more than an int holds.
        assertEquals(expected.getTimeInMillis(), MAUtil.SASDateTimeToTimeInMillis(2209075200.0, utc));
    }
}
