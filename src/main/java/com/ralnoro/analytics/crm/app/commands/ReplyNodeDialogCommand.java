/*
 * Opens the editor for a reply node in a flow diagram and writes the edited node data back to the
 * flow. It collects the campaign's treatment list, the treatments that no longer match their
 * source, and whether the campaign is the decision-treatment type, then builds the dialog from
 * these. If the node has no definition, ChangeReplyDefinitionCommand runs first, and the editor
 * opens only if a definition exists afterwards.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.inbound.ReplyNodeDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;

import java.util.ArrayList;
import java.util.List;

public class ReplyNodeDialogCommand extends ThreadedCommand
{

    @Override
    protected void executeThreaded(Object args) throws Exception
    {
        DiagramNode diagramNode = (DiagramNode) args;

        FlowInterface flow = diagramNode.getFlow();
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO) flow.getNodeData(diagramNode.getNodeId());

        List treatmentUniverse;
        List outOfSyncTreatments = new ArrayList();
        boolean isDecisionTreatmentType = false;
        // A flow with no campaign id gets an empty treatment list, no out-of-sync treatments and
        // the non-decision type. Any other flow is cast to CampaignInterface, so a flow with a
        // campaign id must implement it.
        if (AppUtil.isEmpty(flow.getFlowDOBrief().getCampaignId()))
        {

            treatmentUniverse = new ArrayList();
            
        }

        else
        {
            treatmentUniverse = ((CampaignInterface)flow).getCampRefData().getTreatmentUniverse();
            if (!AppHelper.useExternalTreatments())
            {
                // When external treatments are in use, the out-of-sync list stays empty.
                outOfSyncTreatments = ((CampaignInterface)flow).getUpdatedTreatmentsFromBC(treatmentUniverse);
            }
            isDecisionTreatmentType = "decisionTreatmentCampaign".equals(((CampaignInterface)flow).getCampRefData().getDecisionCampaignType());

        }
        

        ReplyNodeDialog dialog = new ReplyNodeDialog(getFrame(), flow, nodeData, 

                treatmentUniverse, outOfSyncTreatments, isDecisionTreatmentType);

        if (nodeData.getDefinition() == null)
        {
            ChangeReplyDefinitionCommand cmd = new ChangeReplyDefinitionCommand();
            cmd.execute(dialog);
        }

        // The node data is read back from the dialog because ChangeReplyDefinitionCommand may have
        // set a definition on it. If the definition is still null, the editor is skipped and the
        // flow is left unchanged.
        nodeData = (ReplyNodeDataDO) dialog.getUpdatedNodeData();

        if (nodeData.getDefinition() != null && showDialog(dialog))
        {
            flow.updateNode(dialog.getUpdatedNodeData());
        }
    }

}
