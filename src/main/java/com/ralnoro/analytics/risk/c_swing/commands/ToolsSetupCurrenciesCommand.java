package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.SetupCurrenciesPrompt;

import java.util.EventObject;

/**
 *	this command facilitates to setup currency code related formats in the 
 *	current working environment. 
 */
public class ToolsSetupCurrenciesCommand extends RiskItemCommand {
	
	/**
	 * Left empty on purpose: the currency setup is done through the prompt created below.
	 */
	protected void doCommand(EventObject ev, Object context) throws Exception {

		// Nothing to do here
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		
		return new SetupCurrenciesPrompt(getView());
	}
	
}
