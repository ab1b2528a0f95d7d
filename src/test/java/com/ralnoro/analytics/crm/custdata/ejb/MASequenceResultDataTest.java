/*
 * Checks that MASequenceResultData splits the single line of id.txt into numbers and gives them to
 * the requested sequences in order, A first and then B.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * How the numbers on the id.txt line are given to the requested sequences.
 */
class MASequenceResultDataTest
{
    @Test
    void leadingSpacesKeepEachNumberWithItsSequence()
    {
        MASequenceResultData data = new MASequenceResultData(new SID("test"), Arrays.asList("A", "B"));
        data.handleResults(new StoredProcessResult[] {
            new StoredProcessResult("id.txt", "text/plain", new ByteArrayInputStream("  41 7\n".getBytes()))});
        assertTrue(data.getResultsOK());
        assertEquals(41, data.getNumber("A"));
        assertEquals(7, data.getNumber("B"));
    }
}
