/*
 * Inserts new "Copula" items under the "CopulaGroup" group on the configuration tab, giving
 * InsertCommand only the insertion point and type name.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class CopulaInsertCommand extends InsertCommand {

  protected RiskItem getInsertionPoint() {
    // Return the copula item tree group
    return this.getGroup(MainWindowBuilder.getConfigurationTabName(), "CopulaGroup");
  }

  protected String getNewObjectType() {
    return "Copula";
  }

}
