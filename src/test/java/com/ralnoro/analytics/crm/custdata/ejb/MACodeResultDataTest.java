/*
 * Checks that MACodeResultData reads the count from a text result and closes the stream it was
 * given. The stream is a ByteArrayInputStream whose close only sets a flag, so the test can tell
 * that handleResults closed it after reading the count of 120.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The counts a code node's stored process returns.
 */
class MACodeResultDataTest
{
    @Test
    void theCountsStreamIsClosedOnceRead()
    {
        // A one-element array is used because a local captured by the anonymous subclass must be
        // effectively final, but its content can still change.
        final boolean[] closed = { false };
        ByteArrayInputStream stream = new ByteArrayInputStream("count\n120\n".getBytes(StandardCharsets.US_ASCII)) {
            @Override
            public void close() throws IOException
            {
                closed[0] = true;
            }
        };
        // A null SID is passed, since only the result handling is exercised here.
        MACodeResultData data = new MACodeResultData(null);
        data.handleResults(new StoredProcessResult[] { new StoredProcessResult("counts.txt", "text/plain", stream) });
        assertEquals(120, data.getCount());
        assertTrue(closed[0]);
    }
}
