/*
 * Opens a TransitionMatrixEditorPrompt on the main view for the current risk item, and doCommand
 * is empty. canDoCommand widens the parent's rule: when the parent refuses, editing is still
 * allowed if the main view's session exists, is connected and has a current environment.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TransitionMatrixEditorPrompt;

import java.util.EventObject;

/**
 *	Edit the current transition matrix
 */
public class TransitionMatrixEditCommand extends EditCommand {

	protected boolean canDoCommand(EventObject ev, Object context)
			throws Exception {
		
		boolean status = super.canDoCommand(ev, context);
		
		// For example, if the parent says false and the session is connected with an environment,
		// the result is true. With no session, it stays false.
		if (!status) {
			Session session = MainView.getView().getSession(); 
			status = session != null
					&& session.isConnected()
					&& session.getCurrentEnvironment() != null;
		}
		return status;
	}

	protected void doCommand(EventObject ev, Object context) throws Exception {
		
		// nothing to do here
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		
		return new TransitionMatrixEditorPrompt(
						MainView.getView(), getRiskItem());
	}
	
	
}
