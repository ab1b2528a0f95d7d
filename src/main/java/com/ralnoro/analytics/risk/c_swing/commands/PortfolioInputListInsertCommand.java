/*
 * Places new PortfolioInputList objects under the PortfolioInputListGroup node of the portfolios
 * tab by answering the two questions InsertCommand asks: where to insert and what type to create.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class PortfolioInputListInsertCommand extends InsertCommand
{
	@Override
	protected RiskItem getInsertionPoint()
	{
		return getGroup(MainWindowBuilder.getPortfoliosTabName(), "PortfolioInputListGroup");
	}
	
    @Override
	protected String getNewObjectType()
	{
		return "PortfolioInputList";
	}
}
