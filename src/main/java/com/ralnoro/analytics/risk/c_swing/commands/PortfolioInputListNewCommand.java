/*
 * Supplies the editor prompt for the NewCommand flow that creates a portfolio input list, built on
 * the main view and bound to the command's current risk item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PortfolioInputListEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class PortfolioInputListNewCommand extends NewCommand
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
		return new PortfolioInputListEditorPrompt(MainView.getView(), getRiskItem());
	}
}
