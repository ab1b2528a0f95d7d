/*
 * Supplies the editor prompt that the inherited NewCommand flow uses when creating a portfolio
 * filter, built on the main view and bound to the command's current risk item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PortfolioFilterEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class PortfolioFilterNewCommand extends NewCommand
{
    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
    }

	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// The prompt is bound to the risk item this command was invoked on, so the editor works on
		// that item.
		return new PortfolioFilterEditorPrompt(MainView.getView(), getRiskItem());
	}
}
