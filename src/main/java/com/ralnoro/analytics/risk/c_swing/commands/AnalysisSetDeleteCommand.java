/*
 * Deletes an analysis set, then re-syncs the analysis group items once the base class has updated
 * the parent.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class AnalysisSetDeleteCommand extends DeleteDefaultCommand 
{
	protected void updateParent(RiskItem parentItem)
	{
		super.updateParent(parentItem);

		AnalysisSetNewCommand.updateAnalysisItems();
	}
}
