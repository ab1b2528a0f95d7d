package com.ralnoro.analytics.mfg.queueapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Comparator;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class QueueClientUtilTest
{
    @Test
    void formatsDurationsAndPercentagesFromTheBundle()
    {
        assertEquals("01:29:20.100", QueueClientUtil.displayTimeStandard(5360100, false));
        assertEquals("00:00:00.009", QueueClientUtil.displayTimeStandard(9, false));
        assertEquals("00:00:00.000", QueueClientUtil.displayTimeStandard(-5, false));
        StringBuffer units = new StringBuffer();
        QueueClientUtil.displayTimeUnits(units, 360100);
        assertEquals("6 min 0 s 100 ms", units.toString());
        assertEquals("00:00:59.000 (59%)", QueueClientUtil.outTimePercent(100000, 59000, 0));
        assertEquals("00:00:59.000", QueueClientUtil.outTimePercent(0, 59000, 0));
    }

    @Test
    void errorCodeTextComesFromItsKey()
    {
        assertEquals("The analysis is already in progress.",
            ErrorCode.JCT_ANALYSIS_ALREADY_IN_PROCESS.toString());
    }

    @Test
    void comparatorIgnoresCaseOnlyWhenAsked()
    {
        Comparator ignoring = MiscUtil.getComparator(Locale.US, true);
        Comparator exact = MiscUtil.getComparator(Locale.US, false);
        assertEquals(0, ignoring.compare("queue", "QUEUE"));
        assertNotEquals(0, exact.compare("queue", "QUEUE"));
    }
}
