/*
 * Checks that handleResults makes getResultsOK report failure when the only stored process result,
 * counts.txt, has no bytes.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

/**
 * How the staged treatments count is read from the stored process results.
 */
class CountStagedTreatmentsResultDataTest
{
    @Test
    void anEmptyCountsFileMarksTheResultsFailed()
    {
        CountStagedTreatmentsResultData data = new CountStagedTreatmentsResultData(new SID("test"));
        // The result's stream is empty, so there is no count to read from it.
        data.handleResults(new StoredProcessResult[] {
            new StoredProcessResult("counts.txt", "text/plain", new ByteArrayInputStream(new byte[0])) });
        assertFalse(data.getResultsOK());
    }
}
