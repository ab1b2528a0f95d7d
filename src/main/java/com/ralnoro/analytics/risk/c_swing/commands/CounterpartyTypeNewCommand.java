package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CounterpartyTypeEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 *
 * The class for creating a new counterparty type.
 *
 */
public class CounterpartyTypeNewCommand extends NewCommand {

  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    // The source should be the CounterpartyTypeGroup
    RiskItem item = this.getRiskItem();
    return "CounterpartyTypeGroup".equalsIgnoreCase(item.getObjectType());
  }

  protected void doCommand(EventObject event, Object context) throws Exception {
    // do not edit the counterparty type here, the editor prompt does
  }

  protected RiskItemPrompt createRiskItemPrompt() {
    // return a new CounterpartyTypeEditorPrompt object for editing
    // a new CounterpartyType object
    return new CounterpartyTypeEditorPrompt(MainView.getView(), this.getRiskItem());
  }
}
