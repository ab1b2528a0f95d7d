/*
 * Opens the test dialog for a flow taken from a campaign argument or from the current flow, and
 * stores the edited test cases when the dialog returns true. For an editable flow, the diagram's
 * state is saved into the flow data first. The flow's test session is closed with finishTesting
 * after the dialog, even when the dialog fails.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.diagram.inbound.TestDiagramDialog;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.util.List;

/**
 * This command opens the testing panel for the current flow.
 * 
 */
public class TestDiagramCommand extends ThreadedCommand
{
    /**
     * {@inheritDoc}
     * 
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    protected void executeThreaded(Object args)
        throws Exception
    {
        FlowInterface flow = null;
        boolean isDecisionTreatmentType = false;
		if(args instanceof CampaignInterface) {
			flow = ((CampaignInterface)args).getFlow();
		}
		else {
			flow = AppHelper.getCurrentFlow();
		}
		
		if(flow == null) {
			throw new IllegalStateException("Flow not found.");
		}

		// The decision flag needs both a campaign id and a flow that implements CampaignInterface;
		// otherwise it stays false.
		boolean isCampaign = !AppUtil.isEmpty(flow.getFlowDOBrief().getCampaignId());
		if(isCampaign && flow instanceof CampaignInterface) {
			isDecisionTreatmentType = ("decisionTreatmentCampaign".equals(((CampaignInterface)flow).getCampRefData().getDecisionCampaignType())) ? true : false;
		}
		
        FlowDO flowData = flow.getFlowDO();
        // Read-only flows are tested with their data as fetched, while others first get the
        // diagram panel's state saved into flowData.
        if(!flowData.isReadOnly())
        {
            DiagramPanel diagram = getDiagram(args);
            diagram.saveState(flowData);
        }
        
        
        // Get the test cases of the flow
        List testCases = flow.getTestCases();
        // Errors inside this block are handled here, so ThreadedCommand does not record them in
        // errorOccurred. Errors before this point, such as a missing flow, propagate and skip
        // finishTesting.
        try
        {
            TestDiagramDialog dialog = new TestDiagramDialog(getFrame(),
                                                             flow,
                                                             testCases,
                                                             flowData, isCampaign, isDecisionTreatmentType);
                                                             
            if(showDialog(dialog)) {
                    flow.updateTestCases(dialog.getUpdatedTestCases());
            }
        }
        catch(Exception e)
        {
            ErrorHandlerFactory.getInstance().handleException(e);
        }
        finally
        {
            flow.finishTesting(getSID());
        }
    }
}
