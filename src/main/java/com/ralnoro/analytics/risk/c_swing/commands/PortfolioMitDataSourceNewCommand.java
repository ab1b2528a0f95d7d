/*
 * Specialises the portfolio data source new command for mitigation sources. It reports the source
 * type key MITIGATION and opens a PortfolioMitDataSourceEditorPrompt on the current risk item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.PortfolioMitDataSourceEditorPrompt;

public class PortfolioMitDataSourceNewCommand extends PortfolioDataSourceNewCommand
{
	protected String getSourceTypeKey()
	{
		return "MITIGATION";
	}
	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new PortfolioMitDataSourceEditorPrompt(MainView.getView(), getRiskItem());
	}	
}
