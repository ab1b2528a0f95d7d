/*
 * Checks the order of long server version strings.
 */
package com.ralnoro.analytics.cmp.sasio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Long server versions, major.minor.revision, qualifier and patch, in order. */
class SASioUtilsTest
{
    @Test
    void aNewerReleaseWithALowerPatchIsAfterAnOlderOne()
    {
        // 9.2.0 must come after 9.1.3 although its M and P numbers, 0 and 0, are below 2 and 5.
        assertTrue(SASioUtils.afterSASVersionLong("9.2.0M0P0", "9.1.3M2P5"));
        assertTrue(SASioUtils.isCompatibleVersion("9.2.0M0P0", "9.1.3M2P5"));
    }

    @Test
    void aTwoDigitRevisionIsComparedAsANumber()
    {
        // Minor release 1 against 2 puts 9.1.10 first.
        assertFalse(SASioUtils.afterSASVersionLong("9.1.10M0P0", "9.2.3M0P0"));
        assertTrue(SASioUtils.beforeSASVersionLong("9.1.10M0P0", "9.2.3M0P0"));
    }
}
