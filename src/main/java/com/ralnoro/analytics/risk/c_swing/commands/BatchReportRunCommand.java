package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * This command runs a batch report through the ReportRunCommand.
 * 
 * 
 */
public class BatchReportRunCommand extends RunCommand 
{
@Override
protected boolean canDoCommand(EventObject event, Object context) throws Exception
{
	boolean doIt = super.canDoCommand(event, context);
	if ( !doIt ) return false;

	RiskItem riskItem = getRiskItem();
	
	String objectType = riskItem.getObjectType();
	if ( !objectType.equals("BatchReport") ) return false;	
	return true;
}
@Override
protected void doCommand(EventObject event, Object context) throws Exception
{
	ReportRunCommand cmd;
	cmd = new ReportRunCommand();
	
	RiskItem riskItem = getRiskItem();

	// The cast relies on canDoCommand having accepted only BatchReport items.
	BatchReport batchreport = (BatchReport )riskItem.getObject();

	// If we don't have the actual batch program, then we don't allow the session
	// to run the BatchReport. We'll display a message to the effect that no SAS 
	// program has been specified.
	if ( batchreport.getFileName() == null ) {
		String str = ResourceManager.getResource( BatchReportRunCommand.class, "missingSASFile.err.txt" ); 
		UserMessage.showErrorMessage(MainView.getView().getComponent(), str);
	} else {
		// Use a RiskItem wrapper that will contain the BatchReport and then
		// use the ReportRunCommand to run the BatchReport. 
		riskItem = new RiskItem( getRiskItem().getEnvironment() ) {
			public Object getObject() {
				return batchreport;
			}
		};
		riskItem.setObjectType( "BatchReport" ); 
		riskItem.setLabel( batchreport.getName() );
		riskItem.setName( batchreport.getName() );

		// ReportRunCommand gets the wrapper item as its context.
		CommandDispatcher.dispatchCommand( cmd, null, riskItem );
	}
}
protected RiskItemPrompt createRiskItemPrompt()
{
	// This command uses no prompt.
	return null;
}

}
