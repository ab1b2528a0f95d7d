/*
 * Deletes the campaigns selected in a ListCampaignsPanel with one service call each, then updates
 * the panel, open reports and the file menu. preExecute captures the selected model rows and sets
 * the panel waiting, and executeThreaded relies on that array. With one row selected, a failure
 * propagates as an exception; in a batch, each failure is added to a ProblemReport that is shown
 * once after the loop. postExecute acts only on ids recorded as deleted, and cleanup clears the
 * waiting state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListCampaignsPanel;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteCampaignCommand extends ThreadedCommand  {

    /**
     * Row indexes captured in preExecute and used as indexes into the list from
     * panel.getCampaigns().
     */
    private int[] _selRows;
    /**
     * Ids of campaigns whose delete call returned normally; postExecute closes their reports.
     */
    private List _deletedCampIds = new ArrayList();

    @Override
    protected void preExecute(Object args)
    {
        AppLog.logInfo("delete started.");
        ListCampaignsPanel panel = (ListCampaignsPanel) args;
        _selRows = panel.getSelectedModelRows();
        panel.setWaitingState(true);
    }

    @Override
    protected void executeThreaded(Object args) throws Exception
    {
        ListCampaignsPanel panel = (ListCampaignsPanel) args;
        CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
        List campList = panel.getCampaigns();
        ProblemReport pr = new ProblemReport();
        for (int i = 0; i < _selRows.length; i++) 
        {
            CampaignConciseInfoDO campaignInfo = (CampaignConciseInfoDO)campList.get(_selRows[i]);
            String campId = campaignInfo.getId();
            try 
            {
                campMgr.deleteCampaign(this.getSID(), campId, campaignInfo.getFolderDO());
                // Added only after deleteCampaign returns, so a campaign that failed is never
                // recorded.
                _deletedCampIds.add(campId);
            }
            catch (Exception e)
            {
                // only re-throw if deleting a single campaign.  
                // if this is a batch delete we want to notify the user of any/all campaigns 
                // that could not be deleted and why.
                if (_selRows.length <= 1) 
                {
                    throw e;
                }

                String msg = ErrorCodeHelper.getErrorMessage(e);
                // addProblem returns the report to keep, so pr is reassigned after each failure;
                // each entry starts with the campaign name.
                pr = ProblemReport.addProblem(new MAProblem("userException",
                        campaignInfo.getName() + ": " + msg), pr);
            }
        }
        
        // Called after the loop with the failures collected; if nothing failed, pr is the empty
        // report created above.
        AppHelper.showProblemReport(pr,
                AppResources.getResource("ViewCampaign.deletedFailedMsg.txt"),
                null);
        // The file menu is refreshed by running a separate RefreshFileMenuCommand with null args,
        // even when no delete succeeded.
        RefreshFileMenuCommand cmd = new RefreshFileMenuCommand();
        cmd.execute(null);
    }

    @Override
    protected void postExecute(Object args)
    {
        ListCampaignsPanel panel = (ListCampaignsPanel)args;
        // The panel is told only when at least one campaign was actually deleted.
        if (!_deletedCampIds.isEmpty()) 
        {
            panel.deleteComplete();
        }
        Iterator iter = _deletedCampIds.iterator();
        while (iter.hasNext()) 
        {
            String campId = (String)iter.next();
            AppHelper.closeReports(campId);
        }
        // The report-list change event fires however many deletions succeeded.
        AppHelper.fireReportListChangedEvent(this);           
    }

    @Override
    protected void cleanup(Object args)
    {
        ListCampaignsPanel panel = (ListCampaignsPanel) args;
        panel.setWaitingState(false);
        AppLog.logInfo("delete finished.");
    }
}
