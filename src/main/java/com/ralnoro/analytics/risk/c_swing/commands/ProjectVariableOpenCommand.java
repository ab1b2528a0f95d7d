/*
 * Opens an existing project variable in a new ProjectVariableEditorPrompt on the main view; all
 * other open behaviour comes from VariableOpenCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.ProjectVariableEditorPrompt;

public class ProjectVariableOpenCommand extends VariableOpenCommand
{
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new ProjectVariableEditorPrompt(MainView.getView(), getRiskItem());
	}
}
