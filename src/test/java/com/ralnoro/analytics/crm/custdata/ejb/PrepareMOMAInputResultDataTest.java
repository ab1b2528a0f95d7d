/*
 * Checks that PrepareMOMAInputResultData marks the run as failed when an unexpected result arrives
 * before an OK status.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

/**
 * How the ma_mo_prepare results decide whether the run succeeded.
 */
class PrepareMOMAInputResultDataTest
{
    /**
     * Wraps the given text as a text/plain result under the given name, encoded with the platform
     * default charset.
     */
    private static StoredProcessResult result(String name, String text)
    {
        return new StoredProcessResult(name, "text/plain", new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    void unexpectedResultBeforeAnOkStatusStillFailsTheRun()
    {
        PrepareMOMAInputResultData data = new PrepareMOMAInputResultData(new SID("test"));
        // Order matters here: other.txt comes first, and the OK status that follows must not clear
        // the failure it caused.
        data.handleResults(new StoredProcessResult[] {
            result("other.txt", "x\n"),
            result("status.txt", "OK\n")});
        assertFalse(data.getResultsOK());
    }
}
