/*
 * Checks how MAResultDataUnivariateMergeMetadata fills per-variable data from the univariate text
 * result when the mean is missing.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

/**
 * How the univariate summary output is read into per-variable data.
 */
class MAResultDataUnivariateMergeMetadataTest
{
    @Test
    void missingMeanLiesMidwayBetweenMinAndMax()
    {
        MAResultDataUnivariateMergeMetadata data = new MAResultDataUnivariateMergeMetadata(new SID("test"), "univariate");
        // The lines read as sequence S1 and variable AGE, then 5 and 6, a dot for the missing
        // mean, and the end marker. The expected mean (5 + 6) / 2 = 5.5 treats the two numbers as
        // minimum and maximum.
        String text = "S1\nAGE\n5\n6\n.\n__END_OF_SEQUENCE__\n";
        data.handleResults(new StoredProcessResult[] {
            new StoredProcessResult("univariate.txt", "text/plain", new ByteArrayInputStream(text.getBytes()))});
        // A delta of 0.0 demands exactly 5.5.
        assertEquals(5.5, data.getUnivariateData("S1", "AGE").getMean(), 0.0);
    }
}
