/*
 * Checks that an ODS report file filter made for one project takes only that project's efficient
 * frontier page.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The ODS report's file filter takes only the files of its own project.
 */
class ODSReportTest
{
    @Test
    void anotherProjectsEfficientFrontierIsNotTaken()
    {
        ODSReport.ODSReportFileFilter filter = new ODSReport.ODSReportFileFilter("Plan1");
        assertFalse(filter.accept(new File("EfficientFrontierPlan2.html")));
        // Rejecting the Plan2 page must leave the efficient frontier flag unset; only accepting
        // the Plan1 page sets it.
        assertFalse(filter.hasEfficientFrontier());
        assertTrue(filter.accept(new File("EfficientFrontierPlan1.html")));
        assertTrue(filter.hasEfficientFrontier());
    }
}
