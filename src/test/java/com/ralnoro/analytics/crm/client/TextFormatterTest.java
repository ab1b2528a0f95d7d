package com.ralnoro.analytics.crm.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class TextFormatterTest
{
    /** A whole number below the smallest int is refused, not turned into an unrelated int. */
    @Test
    void integerBelowTheIntRangeIsRefused()
    {
        assertThrows(ParseException.class, () -> TextFormatter.parseInteger("-3000000000"));
        assertEquals(TextFormatter.ERROR_EXCEEDS_INTEGER, TextFormatter.getLastParseError());
    }

    /** The date and time with its zone names the zone once. */
    @Test
    void dateTimeWithTimeZoneNamesTheZoneOnce()
    {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try
        {
            TimeZone zone = TimeZone.getTimeZone("America/New_York");
            String text = TextFormatter.formatDateTimeShowTimeZone(true, new Date(0L), zone);
            String name = zone.getDisplayName(false, TimeZone.SHORT, Locale.US);
            assertEquals(text.indexOf(name), text.lastIndexOf(name), text);
        }
        finally
        {
            Locale.setDefault(before);
        }
    }
}
