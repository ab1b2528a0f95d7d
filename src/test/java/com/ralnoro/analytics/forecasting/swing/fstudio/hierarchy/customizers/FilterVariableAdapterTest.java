/*
 * Checks that two adapters built separately over equal variables and labels match through
 * isEquals.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;

import org.junit.jupiter.api.Test;

public class FilterVariableAdapterTest {

  @Test
  public void adaptersOfTheSameVariableAreEqual() {
    FilterVariableAdapter shown = new FilterVariableAdapter(new FilterVariable(1007, "RMSE"), "Root Mean Square Error");
    // A second, separate FilterVariable with type 1007 and name RMSE, so a match cannot rest on a
    // shared instance.
    FilterVariableAdapter picked = new FilterVariableAdapter(new FilterVariable(1007, "RMSE"), "Root Mean Square Error");

    assertTrue(shown.isEquals(picked));
  }
}
