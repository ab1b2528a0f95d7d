/*
 * Always enabled; everything this command shows comes from the HelpDocumentationPrompt it creates,
 * because doCommand itself does nothing.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.HelpDocumentationPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class HelpDocumentationCommand extends RiskItemCommand {

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		return true;
	}

	public RiskItemPrompt createRiskItemPrompt() {
		return new HelpDocumentationPrompt();
	}

	/**
	 * Intentionally empty; the prompt carries the whole command.
	 */
	protected void doCommand(EventObject event, Object context) throws Exception {
	}
}
