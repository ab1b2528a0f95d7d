package com.ralnoro.analytics.cmp.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringUtilityTest
{
    /** A whole number past the range of a long keeps its value in the SQL text. */
    @Test
    void sqlTextOfALargeWholeNumberKeepsItsValue()
    {
        assertEquals(1e20, Double.parseDouble(StringUtility.getStringFromNumberForSql(1e20)));
        assertEquals("42", StringUtility.getStringFromNumberForSql(42.0));
    }
}
