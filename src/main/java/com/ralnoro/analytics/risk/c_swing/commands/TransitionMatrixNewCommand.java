/*
 * Creates a new transition matrix through a TransitionMatrixEditorPrompt opened on the main view
 * for the current risk item. doCommand does nothing, so the prompt is the only work.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TransitionMatrixEditorPrompt;

import java.util.EventObject;

public class TransitionMatrixNewCommand extends NewCommand {

	protected void doCommand(EventObject ev, Object context) throws Exception {
		
		// nothing to do here
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		
		return new TransitionMatrixEditorPrompt(
						MainView.getView(), getRiskItem());
	}

}
