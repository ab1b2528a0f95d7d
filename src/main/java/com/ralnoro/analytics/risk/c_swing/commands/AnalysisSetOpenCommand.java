/*
 * Opens an analysis set in an AnalysisSetEditorPrompt. The command is enabled only when the base
 * checks pass and the current item's object class is accepted as AnalysisSet. After each run, the
 * analysis group items under the specifications library are updated before the base class's finish
 * handling.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisSet;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.analysis.AnalysisSetEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 * This command opens an AnalysisSet object for editing.
 * 
 *
 */
public class AnalysisSetOpenCommand extends OpenCommand
{
@Override
protected boolean canDoCommand(EventObject event, Object context) throws Exception
{
	boolean doIt = super.canDoCommand(event, context);
	if ( !doIt ) return false;
	
	RiskItem riskItem = getRiskItem();
	// The object is cast only when ClassOp.isA accepts the item's object class as AnalysisSet;
	// otherwise the result is null and the command is refused.
	AnalysisSet analysisSet = ClassOp.isA( riskItem.getObjectClass(), AnalysisSet.class )
		? (AnalysisSet )riskItem.getObject() : null;
	return (analysisSet != null);
}

protected void doCommand(EventObject event, Object context) throws Exception
{
}

protected RiskItemPrompt createRiskItemPrompt()
{
	RiskItem item = getRiskItem();	
	return new AnalysisSetEditorPrompt(MainView.getView(), getRiskItem());
}

/**
 * Performs a {@link com.ralnoro.analytics.risk.c_swing.commands.AnalysisSetNewCommand#updateAnalysisItems()}
 * after each open command.
 */
@Override
protected void commandFinished(Command thisCommand, PropertyChangeEvent evt)
{
	// Walks the groups under the analysis root and calls updateItems on each AnalysisGroupItem
	// inside a SpecificationsLibraryItem.
	AnalysisSetNewCommand.updateAnalysisItems();
	super.commandFinished(thisCommand, evt);
}


}
