package com.ralnoro.analytics.risk.c_swing.commands;

public class PortfolioCptyDataSourceInsertCommand extends PortfolioDataSourceInsertCommand
{
	/////////////////////////////////////////////////////////////////////
	//  Protected
	/////////////////////////////////////////////////////////////////////

	/**
	 * Returns the RiskObject type constant for the new object, in this case PortfolioCptyDataSource
	 */
	protected String getNewObjectType() {
		// The parent appends "Group", so the new item goes under "PortfolioCptyDataSourceGroup" on
		// the portfolios tab.
		return "PortfolioCptyDataSource";
	}
}
