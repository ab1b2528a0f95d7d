/*
 * The checker runs without a database by being handed a DAO built as a dynamic proxy.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** The data selection rules checked before a copy. */
class DataSelectionDefinitionBusinessRulesCheckerTest
{
  @Test
  void anEmptyNameForACopyIsNotAModifiedName() throws Exception
  {
    final DataSelectionDefinition stored = new DataSelectionDefinition();
    stored.setDataSelectionName("Line A");
    // The proxy's findById returns the stored selection named Line A, and every other method
    // returns null. That null would fail on any method with a primitive return type.
    DataSelectionDefinitionDAO dao = (DataSelectionDefinitionDAO) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { DataSelectionDefinitionDAO.class },
        (proxy, method, args) -> method.getName().equals("findById") ? stored : null);

    // An empty new name differs from Line A as a string, yet the checker does not count it as a
    // modified name.
    assertFalse(new DataSelectionDefinitionBusinessRulesChecker(dao).isNameModifiedOnCopy("DS1", ""));
  }
}
