package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * Presents a prompt allowing the user to select an existing CrossClassification to be added to the
 * RiskRun.
 */
public class CrossClassificationInsertCommand
    extends InsertCommand
{

	@Override
	protected RiskItem getInsertionPoint() {
		// Looks up the group by its literal name "CrossClassificationGroup" on the analysis tab.
		// The name must match the tree's group node.
		return getGroup(MainWindowBuilder.getAnalysisTabName(),
				"CrossClassificationGroup");
	}

	@Override
	protected String getNewObjectType() {
		// The object type string for the items being inserted.
		return "CrossClassification";
	}
}
