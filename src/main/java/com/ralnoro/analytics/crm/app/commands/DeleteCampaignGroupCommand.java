/*
 * Deletes the campaign groups selected in a ListCampaignGroupsPanel with one service call each,
 * then refreshes the panel and the file menu. preExecute captures the selected model rows, which
 * executeThreaded needs, and sets the panel waiting. With one row selected, a failure propagates;
 * in a batch, each failure is collected and shown together after the loop. The panel refresh runs
 * inside executeThreaded, and cleanup clears the waiting state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campgroup.ListCampaignGroupsPanel;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.List;

public class DeleteCampaignGroupCommand extends ThreadedCommand {
    /**
     * Row indexes captured in preExecute, used as indexes into panel.getCampaignGroups().
     */
    private int[] _selRows;
    /**
     * Ids of groups whose delete call returned normally; a non-empty list triggers the panel
     * refresh.
     */
    private List _deletedGroupIds = new ArrayList();

    @Override
    protected void preExecute(Object args)
    {
        AppLog.logInfo("delete started.");
        ListCampaignGroupsPanel panel = (ListCampaignGroupsPanel) args;
        _selRows = panel.getSelectedModelRows();
        panel.setWaitingState(true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception
    {
        ListCampaignGroupsPanel panel = (ListCampaignGroupsPanel) args;
        CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        List campList = panel.getCampaignGroups();
        ProblemReport pr = new ProblemReport();
        for (int i = 0; i < _selRows.length; i++) 
        {
            CampaignGroupConciseInfoDO group = (CampaignGroupConciseInfoDO)campList.get(_selRows[i]);
            String groupId = group.getId();
            try 
            {
                groupService.deleteCampaignGroup(this.getSID(), groupId, group.getFolder());
                // Recorded only after deleteCampaignGroup returns without throwing.
                _deletedGroupIds.add(groupId);
            }
            catch (Exception e)
            {
                // only re-throw if deleting a single group.  
                // if this is a batch delete we want to notify the user of any/all groups
                // that could not be deleted and why.
                if (_selRows.length <= 1) 
                {
                    throw e;
                }

                String msg = ErrorCodeHelper.getErrorMessage(e);
                // pr takes the report returned by addProblem; each entry starts with the group's
                // name.
                pr = ProblemReport.addProblem(new MAProblem("userException",
                        group.getName() + ": " + msg), pr);
            }
        }
        
        AppHelper.showProblemReport(pr,
                AppResources.getResource("ListCampaignGroupsPanel.deletedFailedMsg.txt"),
                null);
        // No refresh when every delete failed, because the list would not change.
        if (!_deletedGroupIds.isEmpty()) 
        {
            panel.doRefresh();
        }
        // Runs whether or not any group was deleted.
        RefreshFileMenuCommand cmd = new RefreshFileMenuCommand();
        cmd.execute(null);
    }

    @Override
    protected void cleanup(Object args)
    {
        ListCampaignGroupsPanel panel = (ListCampaignGroupsPanel) args;
        panel.setWaitingState(false);
        AppLog.logInfo("delete finished.");
    }

}
