/*
 * Creates a new reference variable, building a fresh ReferenceVariableEditorPrompt on the main
 * view for the current risk item each time a prompt is requested.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.ReferenceVariableEditorPrompt;

public class ReferenceVariableNewCommand extends VariableNewCommand
{
  protected RiskItemPrompt createRiskItemPrompt()
  {
    return new ReferenceVariableEditorPrompt(MainView.getView(), getRiskItem());
  }
}
