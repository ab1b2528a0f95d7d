/*
 * Inserts a new analysis object: the insertion point is the AnalysisGroup group on the analysis
 * tab, and the new object's type string is "Analysis".
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * This command inserts a new analysis risk object.
 *
 */
public class AnalysisInsertCommand extends InsertCommand 
{
	@Override
	protected RiskItem getInsertionPoint()
	{
		return getGroup(MainWindowBuilder.getAnalysisTabName(), "AnalysisGroup");
	}
	@Override
	protected String getNewObjectType()
	{
		return "Analysis";
	}
}
