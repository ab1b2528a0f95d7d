/*
 * Starts creating a new risk factor variable by opening the variable editor for the selected item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.RiskFactorVariableEditorPrompt;

/**
 * Create and launch a variable editor.
 * 
 * 
 */
public class RiskFactorVariableNewCommand extends VariableNewCommand {


	/**
	 * The editor is owned by the main view and bound to the current item.
	 */
	protected RiskItemPrompt createRiskItemPrompt() {
		return new RiskFactorVariableEditorPrompt(MainView.getView(), getRiskItem());
	}
}
