package com.ralnoro.analytics.factoryminer.services.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ControllerUtilTest {

    /** A space after the comma does not hide the rtf type. */
    @Test
    void rtfAfterACommaAndASpaceIsFound() {
        assertEquals("application/rtf", ControllerUtil.getReportType("text/html, application/rtf"));
    }
}
