/*
 * Checks that 12345.678, formatted to two digits with grouping, reads back as 12345.68.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NumberFormatUtilsTest {

  @Test
  void roundsAGroupedValueToTheGivenDigits() {
    assertEquals(12345.68, NumberFormatUtils.getFormattedDouble(12345.678, 2, true).doubleValue(), 0.0);
  }
}
