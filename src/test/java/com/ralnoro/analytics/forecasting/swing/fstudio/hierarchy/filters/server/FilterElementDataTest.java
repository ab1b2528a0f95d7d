/*
 * Wraps an existing where clause element, variable REGION of type 1000 compared with = to East, in
 * FilterElementData and checks that the data reports East as its value.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;

import org.junit.jupiter.api.Test;

public class FilterElementDataTest {

  @Test
  public void existingCategoryVariableElementShowsItsValue() {
    WhereClauseElement element = new WhereClauseElement();
    element.setVariable(new FilterVariable(1000, "REGION"));
    element.setOperator("=");
    element.setValue("East");

    FilterElementData data = new FilterElementData(element);

    assertEquals("East", data.getValue());
  }
}
