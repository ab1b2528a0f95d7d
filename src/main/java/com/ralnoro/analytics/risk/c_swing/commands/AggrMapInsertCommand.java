package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * This command inserts a new aggregation map risk object.
 *
 */
public class AggrMapInsertCommand extends InsertCommand 
{
@Override
protected RiskItem getInsertionPoint()
{
	// New aggregation maps always go into the AggrMapGroup group of MarketData.
	return getGroup("MarketData", "AggrMapGroup");
}

@Override
protected String getNewObjectType()
{
	return "AggrMap";
}

}
