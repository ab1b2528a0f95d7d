/*
 * Specialises the portfolio data source new command for instrument sources. It reports the source
 * type key INSTRUMENT and opens a PortfolioInstDataSourceEditorPrompt on the current risk item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.PortfolioInstDataSourceEditorPrompt;

public class PortfolioInstDataSourceNewCommand extends PortfolioDataSourceNewCommand
{
	protected String getSourceTypeKey()
	{
		return "INSTRUMENT";
	}
	
	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new PortfolioInstDataSourceEditorPrompt(MainView.getView(), getRiskItem());
	}	
}
