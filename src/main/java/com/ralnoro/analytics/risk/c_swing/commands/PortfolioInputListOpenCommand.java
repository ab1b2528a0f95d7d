/*
 * Supplies the editor prompt for the OpenCommand flow that opens an existing portfolio input list,
 * built on the main view and bound to the command's current risk item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PortfolioInputListEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class PortfolioInputListOpenCommand extends OpenCommand
{
    @Override
    protected void doCommand(EventObject event, Object context) throws Exception
    {
    }

	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// The prompt edits the item this command was invoked on.
		return new PortfolioInputListEditorPrompt(MainView.getView(), getRiskItem());
	}
}
