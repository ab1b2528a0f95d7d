/*
 * Checks that setting an override equal to the value the point already holds, 5.0, leaves
 * isModified true.
 */
package com.ralnoro.analytics.forecasting.client.api;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class OverridePointTest {

  @Test
  void settingTheSameValueAgainKeepsAPendingEdit() {
    OverridePoint point = new OverridePoint(16145.0, 5.0, true);
    point.setOverride(5.0);
    assertTrue(point.isModified());
  }
}
