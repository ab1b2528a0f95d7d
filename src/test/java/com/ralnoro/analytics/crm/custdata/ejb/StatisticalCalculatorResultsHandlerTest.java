/*
 * Checks how StatisticalCalculatorResultsHandler reads status.txt, a set of key=value lines, into
 * a success flag and an error code. Both tests give a nonzero SYSCC. One has a header line and an
 * empty message; the other starts directly with SYSCC.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

/**
 * How the statistical calculator status file is read.
 */
class StatisticalCalculatorResultsHandlerTest
{
    @Test
    void failedStatusWithAnEmptyMessageIsReportedAsFailed()
    {
        StatisticalCalculatorResultsHandler handler = new StatisticalCalculatorResultsHandler(new SID("test"));
        // A header line, then a failing SYSCC, error code 42, and an MAMsg with nothing after the
        // equals sign. The empty message must not make the run count as OK.
        String status = "status\nSYSCC=1012\nMAError=42\nMAMsg=\n";
        handler.handleResults(new StoredProcessResult[] {
            new StoredProcessResult("status.txt", "text/plain", new ByteArrayInputStream(status.getBytes()))});
        assertFalse(handler.isResultsOK());
        // The error code is kept as the text after the equals sign, "42".
        assertEquals("42", handler.getMAErrorCode());
    }

    @Test
    void failingSysccOnTheFirstLineIsReportedAsFailed()
    {
        StatisticalCalculatorResultsHandler handler = new StatisticalCalculatorResultsHandler(new SID("test"));
        // There is no header line here, so the first line read already holds SYSCC and must not be
        // skipped.
        String status = "SYSCC=1012\nMAError=42\n";
        handler.handleResults(new StoredProcessResult[] {
            new StoredProcessResult("status.txt", "text/plain", new ByteArrayInputStream(status.getBytes()))});
        assertFalse(handler.isResultsOK());
    }
}
