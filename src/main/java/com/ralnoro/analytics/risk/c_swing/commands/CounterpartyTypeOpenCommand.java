package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CounterpartyTypeEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 *
 * The class for opening a counterparty type.
 *
 */
public class CounterpartyTypeOpenCommand extends OpenCommand {

  protected boolean canDoCommand(EventObject event, Object context) {
    // The source should be the CounterpartyType
    RiskItem item = this.getRiskItem();
    return "CounterpartyType".equalsIgnoreCase(item.getObjectType());
  }

  protected void doCommand(EventObject event, Object context) throws Exception {
    // do not edit the counterparty type here, the editor prompt does
  }

  protected RiskItemPrompt createRiskItemPrompt() {
    // return a new CounterpartyTypeEditorPrompt object for editing
    // the selected CounterpartyType object
    return new CounterpartyTypeEditorPrompt(MainView.getView(), this.getRiskItem());
  }
}
