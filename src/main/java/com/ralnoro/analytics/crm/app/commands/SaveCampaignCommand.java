/*
 * Saves a campaign on the server, either in place or as a new copy, from a six-element argument
 * list. It first writes the open diagram's state into the flow, then takes one of two paths. Save
 * As detaches the checklist and diagram listeners, saves under the edited name and folder, and
 * reattaches the listeners with the new id. A plain save may ask for confirmation on an approved
 * campaign the user cannot approve, then saves and fires a campaign event. If either save throws,
 * the old campaign and flow data are restored and the exception is rethrown. After a successful
 * save, windows whose ids changed are renamed.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.campdetails.CampaignChecklistPanel;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.event.CampaignEvent;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

import java.util.List;

/**
 * Command to perform an on-server save of a campaign.
 */
public class SaveCampaignCommand extends ThreadedCommand
{

    @Override
    protected void executeThreaded(Object args) throws Exception
    {
        // The positions are fixed: 0 campaign, 1 folder (may be null), 2 edited CampaignDO, 3
        // overwrite id, 4 save-as Boolean, 5 retain-codes Boolean. Both Boolean entries must be
        // non-null because they are unboxed.
        List argList = (List) args;
        CampaignInterface camp = (CampaignInterface) argList.get(0);
        FolderDO folder = (FolderDO) argList.get(1);
        CampaignDO campData = (CampaignDO) argList.get(2);
        String overwriteId = (String) argList.get(3);
        boolean doSaveAs = ((Boolean) argList.get(4)).booleanValue();
        boolean retainCodes = ((Boolean) argList.get(5)).booleanValue();

        // The old campaign id comes from the edited data; it is used for the checklist lookup, the
        // log lines and the window rename.
        String oldCampId = campData.getId();
        String oldFlowId = camp.getFlow().getId();
        // These snapshots are taken before anything changes, so a failed save can put the campaign
        // and flow data back.
        CampaignDO oldCampData = camp.getCampRefData();
        FlowDO oldFlowData = camp.getFlow().getFlowDOBrief();

        // synchronize diagram state
        DiagramPanel diagram = AppHelper.getDiagramPanel(oldFlowId);
        if (diagram != null)
        {
            FlowDO fdo = camp.getFlow().getFlowDO();
            // Read-only flows skip this step, so their diagram state is not written into the flow.
            if (!fdo.isReadOnly())
            {
                diagram.saveState(fdo);
                camp.getFlow().setFlowDO(fdo);
            }
        }

        if (doSaveAs)
        {
            AppLog.logDebug("performing SaveAs on campaign: " + oldCampId);
            CampaignChecklistPanel checklist = AppHelper.getChecklistPanel(oldCampId);
            if (checklist != null)
            {
                checklist.removeEventListeners();
            }

            // Listeners stay detached during the save. They are reattached under the new campaign
            // id after success, or under the old id when the save fails.
            if (diagram != null)
            {
                diagram.removeEventListeners();
            }

            // perform SaveAS operation
            try
            {
                // The name and folder come from the edited data, but on this path campData itself
                // is never applied to camp.
                camp.saveCampaignAs(overwriteId, campData.getName(), 
                        campData.getFolder(), 
                        retainCodes);
                
            }
            catch (Exception e) // unable to Save As campaign - reset campaign DO and flow DO
            {
                // The snapshots and listeners are restored before rethrowing, so the failure still
                // reaches the caller.
                camp.updateCampRefData(oldCampData);
                camp.getFlow().setFlowDO(oldFlowData);
                if (checklist != null)
                {
                    checklist.addEventListeners(oldCampId);
                }
                if (diagram != null)
                {
                    diagram.addEventListeners();
                }
                throw e;
            }
            // The ids are read back after the save because they are compared with the old ones to
            // decide which windows to rename.
            String newCampId = camp.getCampRefData().getId();
            updateWindowName(oldFlowId, camp.getFlow().getId(), oldCampId, newCampId);

            if (checklist != null)
            {
                checklist.refreshCheckList();
                checklist.addEventListeners(newCampId);
            }

            if (diagram != null)
            {
                // The flow data is reloaded before the redraw and the modified flag is cleared;
                // listening resumes only after that, and the title is updated last.
                diagram.refreshFlowDO();
                diagram.getModelAdapter().refreshDiagram();
                diagram.getModelAdapter().clearFlowModified();
                diagram.addEventListeners();
                diagram.updateWindowTitle();
            }

        }

        else
        {
            // Confirmation is needed only when the approval process is used, the campaign is
            // approved, and the user cannot approve at its current step. If the user declines, the
            // method returns before the edits are applied or anything is saved.
            boolean approved = campData.isApprovalProcessUsed() && campData.isApproved();
            if (approved)
            {
                MAUser user = getMAUser();
                SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                List groups = secMgr.getGroupsForUser(user.getSessionId(), user.getUserName());

                boolean canApprove = ApprovalHelper.canUserApprove(campData.getApprovalStep(), user.getUserName(), groups);

                if (!canApprove)
                {
                    String msgKey = "Campaign.saveConfirmMsg.txt";
                    String titleKey = "Campaign.saveConfirmTitle.txt";
                    if (!Message.confirm(getFrame(), msgKey, null, titleKey))
                    {
                        return;
                    }
                }
            }

            // perform SAVE operation
            AppLog.logDebug("performing Save on campaign: " + oldCampId);
            // The edits are applied to camp before the save; the catch below puts the snapshot
            // back if the save throws.
            camp.updateCampRefData(campData);

            try
            {
                camp.saveCampaign(overwriteId);
            }
            catch (Exception e) // unable to save campaign - reset campaign DO and flow DO
            {
                camp.updateCampRefData(oldCampData);
                camp.getFlow().setFlowDO(oldFlowData);
                throw e;
            }

            // notify others of campaign save event
            String newCampId = camp.getCampRefData().getId();
            updateWindowName(oldFlowId, camp.getFlow().getId(), oldCampId, newCampId);

            // The event carries the campaign id read after the save.
            CampaignEvent event = new CampaignEvent(this, newCampId, 200);
            EventManager.getInstance().fireEvent(event);

            if (diagram != null)
            {
                diagram.refreshFlowDO();
                diagram.getModelAdapter().clearFlowModified();
                diagram.updateWindowTitle();
            }

            // A null folder is logged as an empty path.
            String folderName = folder == null ? "" : folder.getFullPathName();
            AppLog.logDebug("campaign saved - folder: {0}  name: {1}", folderName, camp.getCampRefData().getName());
        }
    }

    /**
     * Renames the diagram window when the flow id changed and the campaign window when the
     * campaign id changed. If neither id changed, nothing happens. For example, flow ids F1 to F1
     * with campaign ids C1 to C2 renames only the campaign window.
     */
    private void updateWindowName(String oldFlowId, String newFlowId, String oldCampId, String newCampId)
    {
        // on an id change, rename the matching windows in the window manager
        if (!newFlowId.equals(oldFlowId))
        {
            String oldName = AppHelper.getDiagramWindowName(oldFlowId);
            String newName = AppHelper.getDiagramWindowName(newFlowId);
            WindowManager.getInstance().changeWindowName(oldName, newName);
        }
        if (!newCampId.equals(oldCampId))
        {
            String oldName = AppHelper.getCampaignWindowName(oldCampId);
            String newName = AppHelper.getCampaignWindowName(newCampId);
            WindowManager.getInstance().changeWindowName(oldName, newName);
        }
    }
}
