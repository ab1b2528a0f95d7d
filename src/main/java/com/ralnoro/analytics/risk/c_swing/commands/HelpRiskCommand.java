/*
 * Opens the main contents page of the help system; the command is always enabled and has no
 * prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.ui.HelpSystem;

import java.awt.Component;
import java.util.EventObject;

public class HelpRiskCommand extends RiskItemCommand {

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		return true;
	}

	public RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		// The event source must be a Component; it is passed with the main_contents ID to the
		// riskjgui help instance.
		HelpSystem.getInstance("riskjgui").setCurrentID("main_contents", (Component)event.getSource());
		
	}
}
