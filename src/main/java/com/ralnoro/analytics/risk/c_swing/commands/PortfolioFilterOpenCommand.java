/*
 * Supplies the editor prompt that the inherited OpenCommand flow uses to open an existing
 * portfolio filter, built on the main view and bound to the command's current risk item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PortfolioFilterEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class PortfolioFilterOpenCommand extends OpenCommand
{
    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
    }

	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// The prompt edits the item this command was invoked on, not a fresh copy made here.
		return new PortfolioFilterEditorPrompt(MainView.getView(), getRiskItem());
	}
}
