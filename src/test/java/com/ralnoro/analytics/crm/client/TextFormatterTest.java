package com.ralnoro.analytics.crm.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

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
}
