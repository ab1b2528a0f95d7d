package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CopulaEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/**
 *
 * The class for opening a copula.
 *
 */
public class CopulaOpenCommand extends OpenCommand {

  protected RiskItemPrompt createRiskItemPrompt() {
    // return a new CopulaEditorPrompt object for editing
    // the selected Copula object
    return new CopulaEditorPrompt(MainView.getView(), this.getRiskItem());
  }

  protected void doCommand(EventObject event, Object context) throws Exception {
    // do not edit the copula here, the editor prompt does
  }

}
