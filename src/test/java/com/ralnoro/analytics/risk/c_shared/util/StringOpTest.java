/*
 * Checks that StringOp.right strips leading blanks, and that a string holding only blanks becomes
 * empty.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The risk client's string trimming helpers.
 */
class StringOpTest
{
    @Test
    void rightDropsLeadingWhitespace()
    {
        assertEquals("ab", StringOp.right("  ab"));
        assertEquals("", StringOp.right("   "));
    }
}
