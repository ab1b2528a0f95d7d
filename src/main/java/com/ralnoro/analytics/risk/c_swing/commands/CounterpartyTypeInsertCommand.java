/*
 * Inserts new "CounterpartyType" items under the "CounterpartyTypeGroup" group on the
 * configuration tab, giving InsertCommand only the insertion point and type name.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class CounterpartyTypeInsertCommand extends InsertCommand {

  protected RiskItem getInsertionPoint() {
    // Return the counterparty types item tree group
    return this.getGroup(MainWindowBuilder.getConfigurationTabName(), "CounterpartyTypeGroup");
  }

  protected String getNewObjectType() {
    return "CounterpartyType";
  }

}
