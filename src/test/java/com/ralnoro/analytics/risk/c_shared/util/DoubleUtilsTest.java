package com.ralnoro.analytics.risk.c_shared.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.NumberFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Formatting with a precision of its own changes the given number format only for that call.
 */
class DoubleUtilsTest
{
    @Test
    void precisionForOneCallLeavesTheFormatAsItWas()
    {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        DoubleUtils utils = DoubleUtils.getInstance();

        assertEquals("1.2346", utils.toString(Double.valueOf(1.23456), 4, format));
        assertEquals(2, format.getMaximumFractionDigits());
        assertEquals("1.23", format.format(1.23456));
    }
}
