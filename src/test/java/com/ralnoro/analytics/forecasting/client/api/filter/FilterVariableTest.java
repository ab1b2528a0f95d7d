package com.ralnoro.analytics.forecasting.client.api.filter;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class FilterVariableTest {

  /** BY variables AO and B0 have equal string hash codes but are different variables. */
  @Test
  void differentByVariablesWithEqualHashCodesAreNotEqual() {
    FilterVariable ao = new FilterVariable(FilterVariable.TYPE_BYVAR, "AO");
    FilterVariable b0 = new FilterVariable(FilterVariable.TYPE_BYVAR, "B0");
    assertNotEquals(ao, b0);
  }
}
