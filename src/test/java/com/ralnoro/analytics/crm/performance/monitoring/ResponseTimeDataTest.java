package com.ralnoro.analytics.crm.performance.monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ResponseTimeDataTest
{
    /** Each sample is counted once, in the first bucket whose bound it does not pass, or in the last. */
    @Test
    void distributionReportCountsEachSampleInItsBucket()
    {
        ResponseTimeData data = new ResponseTimeData();
        data.addResponseTime(50);
        data.addResponseTime(500);
        data.addResponseTime(700000);

        assertEquals(String.format("    %7d  %5d  %5d %6d %6d %6d", 1, 1, 0, 0, 0, 1),
                data.getDistributionReport());
    }
}
