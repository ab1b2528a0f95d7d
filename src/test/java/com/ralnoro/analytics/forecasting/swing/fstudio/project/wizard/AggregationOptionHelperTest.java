/*
 * Checks that aggregation options can be looked up by value and by key, and that filtering an
 * array of values keeps only the recognized options.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

class AggregationOptionHelperTest {

  @Test
  void findsOptionsByValueAndKeyAndFiltersTheAllowedOnes() {
    AggregationOption average = AggregationOptionHelper.getByValue(102);
    assertNotNull(average);
    assertEquals(102, average.getValue());
    assertSame(average, AggregationOptionHelper.getByKey(average.getKey()));
    assertNull(AggregationOptionHelper.getByValue(99));

    // Null and the unknown value 99 are dropped, which leaves the two options for 101 and 113.
    Set allowed = AggregationOptionHelper.getAllowableAggregationOptions(
        new Object[] { Integer.valueOf(101), null, Integer.valueOf(99), Integer.valueOf(113) });
    assertEquals(2, allowed.size());
    assertTrue(allowed.contains(AggregationOptionHelper.getByValue(101)));
    assertTrue(allowed.contains(AggregationOptionHelper.getByValue(113)));
  }
}
