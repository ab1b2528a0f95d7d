package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * Presents a prompt allowing the user to select an existing DistortionMeasure to be added to the
 * RiskRun.
 */
public class DistortionMeasureInsertCommand
    extends InsertCommand
{
	@Override
	protected RiskItem getInsertionPoint() {
		// Looks up the literal "DistortionMeasureGroup" node on the configuration tab as the
		// insertion point.
		return getGroup(MainWindowBuilder.getConfigurationTabName(),
						"DistortionMeasureGroup");
	}

	@Override
	protected String getNewObjectType() {
		// The object type string for the items being inserted.
		return "DistortionMeasure";
	}
}
