package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CopulaEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/**
 *
 * The class for creating a new copula.
 *
 */
public class CopulaNewCommand extends NewCommand {

  protected RiskItemPrompt createRiskItemPrompt() {
    // return a new CopulaEditorPrompt object for editing
    // a new Copula object
    return new CopulaEditorPrompt(MainView.getView(), this.getRiskItem());
  }

  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    // defer to the base class checks
    if (!super.canDoCommand(event, context)) return false;

    // process the command
    return true;
  }

  protected void doCommand(EventObject event, Object context) throws Exception {
    // do not edit the copula here, the editor prompt does
  }
}
