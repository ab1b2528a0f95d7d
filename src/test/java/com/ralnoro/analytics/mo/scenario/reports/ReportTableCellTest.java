package com.ralnoro.analytics.mo.scenario.reports;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReportTableCellTest {

    /** A text column whose type is written in lower case sorts by its text. */
    @Test
    void lowerCaseStringTypeComparesAsText() {
        ReportTableCell apple = new ReportTableCell();
        apple.setType("string");
        apple.setValue("Apple");
        ReportTableCell banana = new ReportTableCell();
        banana.setType("string");
        banana.setValue("Banana");

        assertTrue(apple.compareTo(banana) < 0);
        assertTrue(banana.compareTo(apple) > 0);
    }
}
