/*
 * Specialises the portfolio data source edit command for instrument sources by returning a
 * PortfolioInstDataSourceEditorPrompt for the current risk item on the main view.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.PortfolioInstDataSourceEditorPrompt;

public class PortfolioInstDataSourceEditCommand extends PortfolioDataSourceEditCommand 
{
	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new PortfolioInstDataSourceEditorPrompt(MainView.getView(), getRiskItem());
	}
}
