/*
 * Exercises TimeIntervalUtility's advance (intnxSimple) and count (intckSimple) on SAS dates held
 * as day numbers, including alignment under a non-default zone and locale. It also covers smaller
 * helpers: sorting date-format names into kinds, the messages for interval-detection status codes,
 * DateValue ordering and the SASDate round trip of a date-time with milliseconds.
 */
package com.ralnoro.analytics.timeseries.interval.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateFormatType;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class TimeIntervalUtilityTest
{
  @Test
  void parsesAnIntervalNameAndAdvancesADate() throws Exception
  {
    TimeInterval month = TimeIntervalFactory.createInstance("MONTH", DateTime.DATE);
    // SAS date 0 is 1 January 1960; three months on is 1 April 1960, day 91
    assertEquals(91.0, TimeIntervalUtility.intnxSimple(month, 0, 3), 0.0);
    // Counting month boundaries from day 0 to day 91 gives back the 3 months that intnxSimple
    // added, so the two calls are checked as inverses.
    assertEquals(3.0, TimeIntervalUtility.intckSimple(month, 0, 91), 0.0);
  }

  @Test
  void alignsAndCountsAlikeInEveryZoneAndLocale() throws Exception
  {
    TimeZone zone = TimeZone.getDefault();
    Locale locale = Locale.getDefault();
    // The defaults are swapped so that any result that leaned on the JVM zone or locale would show
    // up; under Locale.GERMANY a calendar's week starts on Monday, not Sunday. The finally block
    // restores both for later tests.
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    Locale.setDefault(Locale.GERMANY);
    try
    {
      // 15MAR2004 (a Monday) is day 16145, 01MAR2004 day 16131, 01OCT2004 day 16345
      assertEquals(16145.0, TimeIntervalUtility.intnxSimple(interval("DAY"), 16145, 0, Alignment.BEGINNING), 0.0);
      assertEquals(16345.0, TimeIntervalUtility.intnxSimple(interval("QTR"), 16345, 0, Alignment.BEGINNING), 0.0);
      // Days 16131 and 16145 both fall in March 2004, so no month boundary lies between them and
      // the count is 0.
      assertEquals(0.0, TimeIntervalUtility.intckSimple(interval("MONTH"), 16131, 16145), 0.0);
      // weeks start on Sunday: the next week begins on 21MAR2004
      assertEquals(16151.0, TimeIntervalUtility.intnxSimple(interval("WEEK"), 16145, 1, Alignment.BEGINNING), 0.0);
      // no alignment is the beginning
      assertEquals(16131.0, TimeIntervalUtility.intnxSimple(interval("MONTH"), 16145, 0, null), 0.0);
    }
    finally
    {
      TimeZone.setDefault(zone);
      Locale.setDefault(locale);
    }
  }

  /**
   * Every interval here is built over date values (DateTime.DATE), matching the day numbers the
   * alignment test passes.
   */
  private static TimeInterval interval(String name) throws Exception
  {
    return TimeIntervalFactory.createInstance(name, DateTime.DATE);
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
    // getDiagnosticMessage reads the status last set, so one object checks two codes in turn.
    data.setStatus(30);
    assertEquals("The Time ID has fewer than three values", data.getDiagnosticMessage());
    data.setStatus(20);
    assertEquals("The Time ID values are not sorted", data.getDiagnosticMessage());
  }

  @Test
  void sortsDatesEarliestFirst()
  {
    DateValue[] dates = { new DateValue(20.0), new DateValue(10.0) };
    // Arrays.sort relies on DateValue being Comparable, and the assert expects ordering by numeric
    // value, which puts 10.0 first.
    Arrays.sort(dates);
    assertEquals(10.0, dates[0].getNumericValue(), 0.0);
  }

  @Test
  void aDateTimeWithMillisecondsComesBackUnchanged()
  {
    // 1 January 1970, 00:33:20.932 GMT
    Date date = new Date(2000932L);
    // 2000932 ms is 2000.932 seconds after the epoch; Date.equals compares milliseconds, so the
    // round trip must keep the .932 fraction.
    assertEquals(date, SASDate.fromSASDateTime(SASDate.toSASDateTime(date)));
  }
}
