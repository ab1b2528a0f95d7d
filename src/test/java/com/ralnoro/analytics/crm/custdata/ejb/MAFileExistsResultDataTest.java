/*
 * Checks that MAFileExistsResultData reports that the file exists when given a result whose only
 * line is yes, and that it closes that stream afterwards.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The results of a file-exists check.
 */
class MAFileExistsResultDataTest
{
    @Test
    void theResultsStreamIsClosedOnceRead()
    {
        // This array holder lets the overriding close record the call from inside the anonymous
        // subclass.
        final boolean[] closed = { false };
        ByteArrayInputStream stream = new ByteArrayInputStream("yes\n".getBytes(StandardCharsets.US_ASCII)) {
            @Override
            public void close() throws IOException
            {
                closed[0] = true;
            }
        };
        // A null SID is passed, since only handleResults and the two checks below are exercised.
        MAFileExistsResultData data = new MAFileExistsResultData(null);
        data.handleResults(new StoredProcessResult[] { new StoredProcessResult("results.txt", "text/plain", stream) });
        assertTrue(data.isExists());
        assertTrue(closed[0]);
    }
}
