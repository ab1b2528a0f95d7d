/*
 * Specialises the portfolio data source edit command for mitigation sources by returning a
 * PortfolioMitDataSourceEditorPrompt for the current risk item on the main view.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.PortfolioMitDataSourceEditorPrompt;

public class PortfolioMitDataSourceEditCommand extends PortfolioDataSourceEditCommand 
{
	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new PortfolioMitDataSourceEditorPrompt(MainView.getView(), getRiskItem());
	}	
}
