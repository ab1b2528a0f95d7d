package com.ralnoro.analytics.forecasting.hierarchy.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The descriptive statistic that a filter compares is reported by its code.
 */
class DescriptiveStatisticsFilterTest
{
    @Test
    void statisticsNameIsTheCodeOfTheStatistic() throws Exception
    {
        DescriptiveStatisticsFilter filter = new DescriptiveStatisticsFilter();
        filter.setStatisticNameOperationAndValue(DescriptiveStatisticsFilter.N_OBS_STATISTIC, "GREATER", "10");
        assertEquals("207", filter.getStatisticsName());
    }
}
