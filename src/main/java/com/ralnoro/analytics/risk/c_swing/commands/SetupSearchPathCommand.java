/*
 * A risk-item command that reports itself unable to run for any event, performs no action, and
 * supplies no prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;
import java.util.ResourceBundle;

public class SetupSearchPathCommand extends RiskItemCommand {
	/**
	 * Bundle and key prefix are looked up once, when the class loads, keyed on this class.
	 */
	private static ResourceBundle RB = ResourceManager.getResourceBundle(SetupSearchPathCommand.class);
	private static String RBKEY = ResourceManager.getResourcePrefix(SetupSearchPathCommand.class);

	@Override
	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		return false;
	}

	@Override
	protected void doCommand(EventObject event, Object context) throws Exception {
	}

	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}
}
