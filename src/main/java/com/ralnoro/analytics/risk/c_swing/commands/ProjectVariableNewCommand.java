/*
 * Creates a new project variable, building a fresh ProjectVariableEditorPrompt on the main view
 * for the current risk item each time a prompt is requested.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.ProjectVariableEditorPrompt;

public class ProjectVariableNewCommand extends VariableNewCommand
{
  protected RiskItemPrompt createRiskItemPrompt()
  {
    return new ProjectVariableEditorPrompt(MainView.getView(), getRiskItem());
  }
}
