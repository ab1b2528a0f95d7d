/*
 * Checks that report options rebuilt from another object's report properties keep a report header
 * that was added to the user selection list.
 */
package com.ralnoro.analytics.crm.flow.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReportOptionsDOTest {

    @Test
    void restoredReportOptionsKeepTheReportHeader() {
        ReportOptionsDO saved = new ReportOptionsDO();
        saved.setName("Report");
        saved.setReportFormat("html");
        saved.addUserSelectionDOToListInReportOptionsDO(new ReportHeaderDO());

        ReportOptionsDO restored = new ReportOptionsDO();
        // Only the properties are copied over, so the header must come back from them as a
        // ReportHeaderDO in the restored selection list.
        restored.setReportProperties(saved.getReportProperties());

        assertEquals(1, restored.getUserSelectionDOList().size());
        assertTrue(restored.getUserSelectionDOList().get(0) instanceof ReportHeaderDO);
    }
}
