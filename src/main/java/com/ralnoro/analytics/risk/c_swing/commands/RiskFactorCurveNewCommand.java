/*
 * Starts creating a new risk factor curve by opening the curve editor for the selected item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.RiskFactorCurveEditorPrompt;

/**
 * A command to build a new Risk Factor Curve
 * 
 * 
 */
public class RiskFactorCurveNewCommand extends VariableNewCommand {

	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		// The editor is owned by the main view and bound to the current item.
		return new RiskFactorCurveEditorPrompt(MainView.getView(), getRiskItem());
	}

}
