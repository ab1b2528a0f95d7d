/*
 * Creates counterparty variables through VariableNewCommand, choosing only the prompt: a
 * CounterpartyVariableEditorPrompt owned by the main view and built for the current risk item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.CounterpartyVariableEditorPrompt;

public class CounterpartyVariableNewCommand extends VariableNewCommand {

  protected RiskItemPrompt createRiskItemPrompt() {
    // return a new CounterpartyVariableEditorPrompt object for editing
    // a new CounterpartyVariable object
    return new CounterpartyVariableEditorPrompt(MainView.getView(), this.getRiskItem());
  }

}
