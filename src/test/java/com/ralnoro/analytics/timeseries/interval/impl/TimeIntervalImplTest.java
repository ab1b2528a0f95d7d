/*
 * Checks interval objects made by TimeIntervalFactory. setInterval with a property map takes over
 * the multiplier and shift it is given. setInterval refuses a base name it does not recognise with
 * IntervalParsingException. Two instances made from the same name count as one entry of a HashSet.
 */
package com.ralnoro.analytics.timeseries.interval.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class TimeIntervalImplTest
{
  @Test
  void intervalFromPropertiesKeepsItsMultiplierAndShift() throws Exception
  {
    // The values are strings, and the asserts expect the numbers 3 and 2 back, so setInterval is
    // expected to parse them into the multiplier and shift.
    Map<String, String> properties = new HashMap<String, String>();
    properties.put("TIMEINTERVAL", "MONTH");
    properties.put("TIMEMULTIPLIER", "3");
    properties.put("TIMESHIFT", "2");
    // The instance starts as DAY, so the multiplier and shift asserted afterwards can only have
    // come from the property map.
    TimeInterval interval = TimeIntervalFactory.createInstance("DAY");
    interval.setInterval(properties);
    assertEquals(3, interval.getMultiplier());
    assertEquals(2, interval.getShift());
  }

  @Test
  void anUnknownBaseIntervalNameIsRefused() throws Exception
  {
    TimeInterval interval = TimeIntervalFactory.createInstance("DAY");
    assertThrows(IntervalParsingException.class,
        () -> interval.setInterval("NOSUCHBASE", "", 1, 1, DateTime.DATE, null));
  }

  @Test
  void equalIntervalsAreOneEntryOfASet() throws Exception
  {
    Set<TimeInterval> intervals = new HashSet<TimeInterval>();
    // A set size of 1 needs equals and hashCode to agree for two separately created MONTH
    // intervals; with only equals overridden, both could stay in the set.
    intervals.add(TimeIntervalFactory.createInstance("MONTH"));
    intervals.add(TimeIntervalFactory.createInstance("MONTH"));
    assertEquals(1, intervals.size());
  }
}
