/*
 * Gathers data for the diagram properties dialog on a worker thread, shows it, and writes the
 * edited flow data and notifications back through the flow interface if the user confirms. When a
 * current campaign exists, its reference id replaces the flow id, its approval step supplies
 * approvers, and a treatment usage count may be fetched; otherwise these stay at the flow id, null
 * and -1.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramPropsDialog;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Launches diagram props dialog.
 */
public class DiagramPropsCommand extends ThreadedCommand
{
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    protected void executeThreaded(Object args) throws Exception
    {
        FlowInterface flow = getFlow(args);
        
        // Fetches all users and groups for the current session to fill the dialog.
        MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        List allUsersAndGroups = config.getAllUsersAndGroups(getSID());
        
        // obtain the list of approvers if this flow is associated with a campaign.
        CampaignInterface campaign = AppHelper.getCurrentCampaign();
        // Stays null with no campaign, no campaign reference data or no approval step;
        // getApprovers itself never returns null.
        List approvers = null;
        FlowDO flowDOBrief = flow.getFlowDOBrief();
        
        // default campOrFlowId to the flow id
        String campOrFlowId = flowDOBrief.getId();
        
        // Stays -1 unless the campaign reference is flagged isFlowRDM and its decision campaign
        // type is decisionTreatmentCampaign.
        int treatmentCampaignUsageCount = -1;
        if(campaign != null)
        {
            CampaignDO campRef = campaign.getCampRefData();
            if(campRef != null)
            {
                //get the campOrFlowId from campaign
                campOrFlowId = campRef.getId();
                
                ApprovalStepDO step = campRef.getApprovalStep();
                if(step != null)
                {
                    approvers = getApprovers(step);
                }
            }
            
            if(campRef != null && campRef.isFlowRDM() && campRef.getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
                treatmentCampaignUsageCount = campaign.getTreatmentCampaignUsageCount();
            }
            
        }
        
        DiagramPropsDialog dialog = new DiagramPropsDialog(getFrame(), flow.getFlowDOBrief(), 
            campOrFlowId, flow.getAllNotifications(), allUsersAndGroups, approvers, 
            treatmentCampaignUsageCount);
        
        if(showDialog(dialog))
        {
            // Flow data is saved before notifications; nothing is saved if the dialog is
            // cancelled.
            flow.setFlowDO(dialog.getFlowData());
            flow.updateNotifications(dialog.getUpdatedNotifications());
        }
    }
    
    /**
     * Get the approvers
     * @param step
     * @return
     */
    private List getApprovers(ApprovalStepDO step)
    {
        // Collects the names of users or groups whose getEdit flag is true; a null user list gives
        // an empty list.
        List approverList = new ArrayList();
        List userList = step.getApprovalUsers();
        if(userList != null)
        {
            Iterator iter = userList.iterator();
            while(iter.hasNext())
            {
                UserAndGroupDO userGroup = (UserAndGroupDO)iter.next();
                if(userGroup.getEdit())
                {
                    approverList.add(userGroup.getName());
                }
            }
        }
        return approverList;        
    } 
    
}
