/*
 * Places new PortfolioStatistics objects under the PortfolioStatisticsGroup node of the analysis
 * tab by answering InsertCommand's questions of where to insert and what type to create.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class PortfolioStatisticsInsertCommand extends InsertCommand
{
	@Override
	protected RiskItem getInsertionPoint()
	{
		return getGroup(MainWindowBuilder.getAnalysisTabName(), "PortfolioStatisticsGroup");
	}
	
    @Override
	protected String getNewObjectType()
	{
		return "PortfolioStatistics";
	}
}
