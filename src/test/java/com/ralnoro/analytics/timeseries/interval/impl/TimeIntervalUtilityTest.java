package com.ralnoro.analytics.timeseries.interval.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.timeseries.interval.DateFormatType;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import org.junit.jupiter.api.Test;

class TimeIntervalUtilityTest
{
  @Test
  void parsesAnIntervalNameAndAdvancesADate() throws Exception
  {
    TimeInterval month = TimeIntervalFactory.createInstance("MONTH", DateTime.DATE);
    // SAS date 0 is 1 January 1960; three months on is 1 April 1960, day 91
    assertEquals(91.0, TimeIntervalUtility.intnxSimple(month, 0, 3), 0.0);
    assertEquals(3.0, TimeIntervalUtility.intckSimple(month, 0, 91), 0.0);
  }

  @Test
  void namesTheKindOfADateFormat()
  {
    assertEquals(DateFormatType.DATE, DateFormatType.getDateFormatType("DATE9."));
    assertEquals(DateFormatType.QUARTER, DateFormatType.getDateFormatType("YYQC6."));
    assertEquals(DateFormatType.DATETIME, DateFormatType.getDateFormatType("DATETIME20."));
    assertEquals(DateFormatType.UNKNOWN, DateFormatType.getDateFormatType("BEST12."));
  }

  @Test
  void explainsTheStatusOfAnIntervalDetection()
  {
    TimeIdIntervalDataImpl data = new TimeIdIntervalDataImpl();
    data.setStatus(30);
    assertEquals("The Time ID has fewer than three values", data.getDiagnosticMessage());
    data.setStatus(20);
    assertEquals("The Time ID values are not sorted", data.getDiagnosticMessage());
  }
}
