package com.ralnoro.analytics.cmp.sasio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Long server versions, major.minor.revision, qualifier and patch, in order. */
class SASioUtilsTest
{
    @Test
    void aNewerReleaseWithALowerPatchIsAfterAnOlderOne()
    {
        assertTrue(SASioUtils.afterSASVersionLong("9.2.0M0P0", "9.1.3M2P5"));
        assertTrue(SASioUtils.isCompatibleVersion("9.2.0M0P0", "9.1.3M2P5"));
    }
}
