/*
 * Checks that DefaultReportRegistry gives no partial report when a read breaks after some bytes
 * were written, and throws an RmxException instead. A stub executor supplies both steps that
 * getReportContent takes: the table query returns report 7, then the stream write emits a fragment
 * and throws. Only the exception's message is checked, so the registry has to map the IOException
 * to REPORT_READ_FAILED itself.
 */
package com.ralnoro.solutions.risk.rmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The report registry lists the entity's reports and reads a report's content through the executor.
 */
class DefaultReportRegistryTest
{
    @Test
    void aReportWhoseReadFailsPartwayIsNotHandedOutTruncated() throws Exception
    {
        DefaultReportRegistry registry = new DefaultReportRegistry();
        registry.setSasCodeExecutor(new SasCodeExecutor()
        {
            public List<Map<String, Object>> executeWithTableResult(RiskSession session, SasCodeBundle bundle, Map inputMap)
            {
                // One row whose report_id matches the id requested below, so the lookup succeeds
                // and the read goes on to the stream.
                return Collections.singletonList(Collections.<String, Object>singletonMap("report_id", "7"));
            }
            public Object executeWithSingleResult(RiskSession session, SasCodeBundle bundle, Map inputMap, String resultsName) { return null; }
            public Map<String, Object> executeWithMapResult(RiskSession session, SasCodeBundle bundle, Map inputMap) { return null; }
            public void execute(RiskSession session, SasCodeBundle bundle, Map inputMap) { }
            public void executeAndWriteToStream(RiskSession session, SasCodeBundle bundle, OutputStream outStream, Map inputMap)
                throws IOException
            {
                // Bytes reach the output before the IOException, so the registry already holds
                // partial content when the failure comes.
                outStream.write("%PDF-1.4 first page".getBytes(StandardCharsets.US_ASCII));
                throw new IOException("the workspace server went away");
            }
        });
        RmxException e = assertThrows(RmxException.class, () -> registry.getReportContent(new RiskSession("user", Locale.US), "7"));
        assertEquals(RmxException.REPORT_READ_FAILED, e.getMessage());
    }
}
