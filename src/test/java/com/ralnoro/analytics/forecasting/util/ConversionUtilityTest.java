/*
 * Checks that emptyFilter maps an empty string to null and returns a non-empty string as it is.
 */
package com.ralnoro.analytics.forecasting.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Mapping empty option values to none.
 */
class ConversionUtilityTest
{
    @Test
    void emptyFilterMapsAnEmptyStringMadeAtRunTimeToNull()
    {
        // This is a new String object, so the match cannot rest on the interned empty literal.
        String empty = new String("");

        assertNull(ConversionUtility.emptyFilter(empty));
        assertEquals("a", ConversionUtility.emptyFilter("a"));
    }
}
