/*
 * Opens existing instrument variables through the generic variable open command; its only addition
 * is the prompt, an InstrumentVariableEditorPrompt on the main view for the current risk item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.InstrumentVariableEditorPrompt;

public class InstrumentVariableOpenCommand extends VariableOpenCommand {
	
	protected RiskItemPrompt createRiskItemPrompt() {
		return new InstrumentVariableEditorPrompt(MainView.getView(), getRiskItem());
	}
	
}
