/*
 * Opens the campaign list window with the campaigns that AppHelper.filterCampaignTypes keeps and
 * no filter preselected. Data is loaded in executeThreaded only when showWindow reports no
 * existing window, and postExecute then builds the panel and opens it. Start and finish are logged
 * around the whole run.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.lists.ListCampaignsPanel;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.List;

public class ViewCampaignsCommand extends ThreadedCommand
{
	private List _filters;
	private List _campaigns;
	private boolean _windowOpen = false;

	protected void preExecute(Object args)
	{
		AppLog.logInfo("view campaigns started.");

		// ViewCampaignApprovalsCommand uses the same key. An already open list from either command
		// is just shown, and campaigns are not reloaded.
		_windowOpen = WindowManager.getInstance().showWindow("campaignListWindow");
	}

	protected void executeThreaded(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
			_filters = maConfig.getViewFilters(getSID(), "campaign");
			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
			FolderDO folderDO = new FolderDO("");
			// The concise list is filtered by type before it is stored for the panel.
			_campaigns = AppHelper.filterCampaignTypes(campMgr.getCampaignsConciseInfo(getSID(), folderDO, null));
		}
	}

	protected void postExecute(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			String title = AppResources.getResource("ViewCampaign.window.title");
			WindowManager.getInstance().openWindow("campaignListWindow", title, new ListCampaignsPanel(_campaigns, _filters), 0, 0, 700, 300);
		}

		AppLog.logInfo("view campaigns finished.");
	}

}
