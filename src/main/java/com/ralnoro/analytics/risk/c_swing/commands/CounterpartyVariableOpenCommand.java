package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.CounterpartyVariableEditorPrompt;

/**
 *
 * The class for opening a counterparty variable.
 *
 */
public class CounterpartyVariableOpenCommand extends VariableOpenCommand {

  /**
   * Builds a new CounterpartyVariableEditorPrompt on the main view for the selected item each time
   * it is called.
   */
  protected RiskItemPrompt createRiskItemPrompt() {
    // return a new CounterpartyVariableEditorPrompt object for editing
    // the selected CounterpartyVariable object
    return new CounterpartyVariableEditorPrompt(MainView.getView(), this.getRiskItem());
  }

}
