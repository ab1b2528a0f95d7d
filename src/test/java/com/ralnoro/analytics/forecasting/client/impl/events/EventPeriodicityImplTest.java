/*
 * Checks that an EventPeriodicityImpl with a start of 10 and no end still counts the observation
 * 10 as one of its timing values.
 */
package com.ralnoro.analytics.forecasting.client.impl.events;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.timeseries.interval.ObservationValue;

import org.junit.jupiter.api.Test;

public class EventPeriodicityImplTest {

  @Test
  void periodicityWithoutEndContainsItsStart() {
    EventPeriodicityImpl periodicity = new EventPeriodicityImpl();
    periodicity.setStart(10.0);

    assertTrue(periodicity.containsTimingValue(new ObservationValue(10)));
  }
}
