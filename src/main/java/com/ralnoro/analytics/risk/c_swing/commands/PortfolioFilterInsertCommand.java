/*
 * Inserts a new PortfolioFilter object into the tree, placing it under the PortfolioFilterGroup
 * node of the portfolios tab.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class PortfolioFilterInsertCommand extends InsertCommand {

	@Override
	protected RiskItem getInsertionPoint() {
		return getGroup(MainWindowBuilder.getPortfoliosTabName(), "PortfolioFilterGroup");
	}

	@Override
	protected String getNewObjectType() {
		return "PortfolioFilter";
	}

}
