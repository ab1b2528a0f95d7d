package com.ralnoro.analytics.crm.util.client.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The capability repair's option checks. */
class FixCICapabilitiesTest
{
    /** A metadata port that is not a number stops the run with exit code 2 before any connection. */
    @Test
    void nonNumericMetadataPortGivesExitCodeTwo() throws Exception
    {
        assertEquals(2, new FixCICapabilities().execute(
                new String[] { "-metaserver", "meta.example", "-metaport", "abc", "-userid", "sasdemo" }));
    }
}
