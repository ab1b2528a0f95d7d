package com.ralnoro.analytics.cmp.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.text.DateFormat;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class DateFormatProxyTest
{
    /** The DateFormat made from a SAS date format takes a time zone and a leniency like any other. */
    @Test
    void wrappedFormatTakesTimeZoneAndLeniency()
    {
        DateFormat format = DateFormatProxy.getInstance((SASDateTimeFormat) SASFormat.getInstance("DATE9."));
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        assertEquals(TimeZone.getTimeZone("UTC"), format.getTimeZone());
        assertFalse(format.isLenient());
    }
}
