/*
 * Opens the standard reply dialog for a flow and stores the edited reply back on that flow when
 * the dialog returns true. The flow comes from a CampaignInterface argument, or otherwise from the
 * current flow. For a flow tied to a campaign, the command also gathers the campaign's treatment
 * universe, its out-of-sync treatments and the decision-treatment flag for the dialog. If the
 * reply has no definition yet, ChangeReplyDefinitionCommand is run against the dialog first, and
 * the dialog is shown only if a definition exists afterwards.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.inbound.StandardReplyDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;

import java.util.ArrayList;
import java.util.List;

/**
 * This command opens the standard reply dialog for the current flow.
 */
public class StandardReplyCommand extends ThreadedCommand
{
	/** 
	 * {@inheritDoc}
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	@Override
	protected void executeThreaded(Object args) throws Exception
	{
		FlowInterface ibFlow = null;
		if(args instanceof CampaignInterface)
		{
			ibFlow = ((CampaignInterface)args).getFlow();
		}
		else
		{
			 ibFlow = AppHelper.getCurrentFlow();
		}
		
		// A missing flow throws here, so ThreadedCommand's error handler reports it and no dialog
		// opens.
		if(ibFlow == null)
			throw new IllegalStateException("Flow not found.");
		
		// Create the dialog
		StandardReplyDO srdo = ibFlow.getStandardReply();
		// A non-empty campaign id marks a campaign flow, and the casts below then require the flow
		// to implement CampaignInterface.
		boolean campaign = !AppUtil.isEmpty(ibFlow.getFlowDOBrief().getCampaignId());
		// Non-campaign flows pass these empty lists and a false flag to the dialog.
		List treatmentUniverse = new ArrayList();
		List outOfSyncTreatments = new ArrayList();
		boolean isDecisionTreatmentType = false;
		if(campaign)
		{
		    treatmentUniverse = ((CampaignInterface)ibFlow).getCampRefData().getTreatmentUniverse();
			// Out-of-sync treatments are looked up only when external treatments are off;
			// otherwise the list stays empty.
			if (!AppHelper.useExternalTreatments()) {
				outOfSyncTreatments = ((CampaignInterface)ibFlow).getUpdatedTreatmentsFromBC(treatmentUniverse);
			}
			isDecisionTreatmentType = ("decisionTreatmentCampaign".equals(((CampaignInterface)ibFlow).getCampRefData().getDecisionCampaignType())) ? true : false;
		}
		StandardReplyDialog dialog = new StandardReplyDialog(getFrame(), srdo, campaign, ibFlow, treatmentUniverse, outOfSyncTreatments, isDecisionTreatmentType);
		
		// If Standard Reply definition has not been set then set it here
		if(srdo.getDefinition() == null)
		{
			// The dialog is built before this step because the definition command works on the
			// dialog itself.
			ChangeReplyDefinitionCommand cmd = new ChangeReplyDefinitionCommand();
			cmd.execute(dialog);
		}
		
		// Show the dialog if the standard reply definition has been set
		srdo = dialog.getUpdatedStandardReply();
		// The reply is re-read from the dialog so that a definition chosen above counts; if none
		// was chosen, the dialog is never shown and the flow keeps its reply.
		if(srdo.getDefinition() != null && showDialog(dialog))
		{
		    ibFlow.setStandardReply(dialog.getUpdatedStandardReply());
		}
	}
}
