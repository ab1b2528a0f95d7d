package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class DescriptiveStatisticsFilterTest {

  /** Asking a filter for the name of its statistic answers instead of overflowing the stack. */
  @Test
  void statisticsNameIsReturned() throws Exception {
    DescriptiveStatisticsFilter filter = new DescriptiveStatisticsFilter();
    filter.setStatisticNameOperationAndValue(DescriptiveStatisticsFilter.MEAN_STATISTIC, "GREATER", "10");
    assertNotNull(assertDoesNotThrow(filter::getStatisticsName));
  }
}
