/*
 * Checks that a ServerSideFilterImpl with only a name counts as valid when it has no where clause
 * or no sort variables, and reports no change to either.
 */
package com.ralnoro.analytics.forecasting.client.impl.filter;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Validation of a filter that has no where clause and no sort variables.
 */
public class ServerSideFilterImplTest {

  @Test
  void aFilterWithoutWhereClauseIsValidAndUnchanged() throws Exception {
    ServerSideFilterImpl filter = new ServerSideFilterImpl();
    filter.setName("allunits");

    assertTrue(filter.isWhereClauseValid(null, true));
    assertFalse(filter.haveWhereClauseElementsChanged());
  }

  @Test
  void aFilterWithoutSortVariablesIsValidAndUnchanged() throws Exception {
    ServerSideFilterImpl filter = new ServerSideFilterImpl();
    filter.setName("allunits");
    // Sort variables are set to null explicitly, so the validity and change checks see a null
    // list.
    filter.setUserSortVars(null);

    assertTrue(filter.isSortVariablesValid(null));
    assertFalse(filter.haveUserSortVariablesChanged());
  }
}
