/*
 * Checks that two BaseInterval objects built separately from identical arguments make one HashSet
 * entry, which needs equals and hashCode to agree by value.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class BaseIntervalTest {

  @Test
  void equalIntervalsBuiltApartAreOneSetEntry() {
    Set<BaseInterval> intervals = new HashSet<BaseInterval>();
    intervals.add(new BaseInterval("MONTH", "MONTH", 12, 1, "MONYY7.", false, true, 10));
    intervals.add(new BaseInterval("MONTH", "MONTH", 12, 1, "MONYY7.", false, true, 10));
    assertEquals(1, intervals.size());
  }
}
