package com.ralnoro.analytics.risk.c_shared.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The unique names made from a type or a format with blanks, against lists of valid names.
 */
class NamesTest
{
    @Test
    void uniqueNamesSkipTheCleanedNamesInUse()
    {
        assertEquals("Application_2Profile",
                Names.getUniqueNameUseFormat("Application {0} Profile", Arrays.asList("Application_1Profile")));
        assertEquals("RiskFactor2", Names.getUniqueName("Risk Factor", Arrays.asList("RiskFactor1")));
    }
}
