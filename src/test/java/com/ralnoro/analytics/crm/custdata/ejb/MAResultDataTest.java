/*
 * Checks that checkStatusResult closes a status stream even when reading from it throws, and that
 * it reports failure in that case.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.security.client.SID;

import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

/**
 * How a stored process status stream is checked.
 */
class MAResultDataTest
{
    @Test
    void statusStreamThatFailsToReadIsStillClosed()
    {
        final boolean[] closed = { false };
        InputStream status = new InputStream() {
            @Override
            public int read() throws IOException
            {
                // Every read fails, so any attempt to parse the status ends in an IOException.
                throw new IOException("read failed");
            }

            @Override
            public void close()
            {
                closed[0] = true;
            }
        };
        // PrepareMOMAInputResultData serves as a concrete MAResultData, so the inherited
        // checkStatusResult can be called on it.
        MAResultData data = new PrepareMOMAInputResultData(new SID("test"));
        assertFalse(data.checkStatusResult(status));
        assertTrue(closed[0]);
    }
}
