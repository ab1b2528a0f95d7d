/*
 * Checks that two estimates that match in every field but the label count as different and do not
 * compare as 0.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ParameterEstimateImplTest {

  @Test
  void estimatesWithDifferentLabelsAreDifferent() {
    ParameterEstimateImpl a = FittedModelImplTest.estimate("AR1_1", 0.5);
    ParameterEstimateImpl b = FittedModelImplTest.estimate("AR1_1", 0.5);
    // Built by the same helper with the same arguments, so the only difference later is the label.
    assertFalse(a.isDifferent(b));

    b.setLabel("Autoregressive, lag 1");
    assertTrue(a.isDifferent(b));
    assertNotEquals(0, a.compareTo(b));
  }
}
