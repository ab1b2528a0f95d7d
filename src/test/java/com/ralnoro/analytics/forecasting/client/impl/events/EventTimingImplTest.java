/*
 * Builds EventTimingImpl instances from Calendar dates. One test checks that removing a date drops
 * exactly the value added for it. The other checks that two timings with the same dates, added in
 * different order and named WEEK.2 and week, are equal and have equal hash codes.
 */
package com.ralnoro.analytics.forecasting.client.impl.events;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Removal of dates and hashing of event timings.
 */
public class EventTimingImplTest {

  /**
   * Returns local midnight of the given day. clear() zeroes the time fields, so two calls with the
   * same arguments give equal Dates, which removal and equality depend on. The month is
   * zero-based, so Calendar constants are passed.
   */
  private static Date date(int year, int month, int day) {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(year, month, day);
    return calendar.getTime();
  }

  @Test
  void removingADateRemovesTheValueAddedForIt() {
    EventTimingImpl timing = new EventTimingImpl();
    timing.addTimingValue(date(2020, Calendar.JANUARY, 1));
    timing.addTimingValue(date(2020, Calendar.FEBRUARY, 1));

    timing.removeTimingValue(date(2020, Calendar.JANUARY, 1));

    assertEquals(1, timing.getNumberOfTimingValues());
  }

  @Test
  void equalTimingsHaveEqualHashCodes() {
    EventTimingImpl first = new EventTimingImpl();
    first.setTimeIntervalName("WEEK.2");
    first.addTimingValue(date(2020, Calendar.JANUARY, 1));
    first.addTimingValue(date(2020, Calendar.FEBRUARY, 1));

    EventTimingImpl second = new EventTimingImpl();
    second.setTimeIntervalName("week");
    second.addTimingValue(date(2020, Calendar.FEBRUARY, 1));
    second.addTimingValue(date(2020, Calendar.JANUARY, 1));

    assertEquals(first, second);
    assertEquals(first.hashCode(), second.hashCode());
  }
}
