package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_swing.components.BatchReportEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * This command edits a batch report risk object.
 *
 */
public class BatchReportEditCommand extends EditCommand
{
@Override
protected boolean canDoCommand(EventObject event, Object context) throws Exception
{
	boolean doIt = super.canDoCommand(event, context);
	if ( !doIt ) return false;

	// Make sure this command is being called for the appropriate type
	// of object.
	RiskItem riskItem = getRiskItem();
	String objectType = riskItem.getObjectType();
	// The command is enabled only for items whose object type is exactly BatchReport.
	return objectType.equals("BatchReport");
}
@Override
protected void doCommand(EventObject event, Object context) throws Exception
{
	// The report edited in the prompt is saved before any tree refresh.
	BatchReportEditorPrompt prompt = (BatchReportEditorPrompt )getRiskItemPrompt();
	BatchReport batchreport = prompt.getBatchReport();

	try {
		batchreport.save();
		
		// Redraw all affected nodes on the current tree.
		RiskItem actedUponItem = getRiskItem();
		actedUponItem.refresh();

		// The item, the tree root and the item's parent are all refreshed with no null check, so
		// the item must have a parent here.
		RiskItem[] affectedNodes = {
			actedUponItem.getRoot(),
			actedUponItem.getParent()
		};
		for ( int i = 0; i < affectedNodes.length; i++ ) {
			affectedNodes[i].refresh();
		}
	} catch (Exception ex) {
		throw ex;
	}
}


/**
 * Creates the RiskItemPrompt used for this view object.
 */
protected RiskItemPrompt createRiskItemPrompt()
{
	return new BatchReportEditorPrompt( MainView.getView(), getRiskItem() );
}


}
