package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;

/**
 * This command inserts a new AnalysisSet risk object.
 *
 */
public class AnalysisSetInsertCommand extends InsertCommand 
{
	@Override
	protected RiskItem getInsertionPoint()
	{
		// New analysis sets go into AnalysisSetGroup under the analysis tab.
		return getGroup(MainWindowBuilder.getAnalysisTabName(), "AnalysisSetGroup");
	}
	@Override
	protected String getNewObjectType()
	{
		return "AnalysisSet";
	}

	/**
	 * Synchronize analysis set items on the tree with analysis items
	 *  plus call the base class commandFinished().
	 */
	@Override
	protected void commandFinished(Command thisCommand, PropertyChangeEvent evt)
	{
		// The tree items are synchronized before the base commandFinished runs.
		AnalysisSetNewCommand.updateAnalysisItems();
		super.commandFinished(thisCommand, evt);
	}

}
