/*
 * Opens the campaign list window preset to the "CannedFilter6" view filter. If showWindow brings
 * up an existing window, nothing is loaded. Otherwise executeThreaded loads the campaign view
 * filters and the campaigns for that filter code, and postExecute builds the panel with the
 * matching filter preselected.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.lists.ListCampaignsPanel;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.Iterator;
import java.util.List;

public class ViewCampaignApprovalsCommand extends ThreadedCommand
{
	private List _filters;
	private boolean _windowOpen = false;
	private List _campaigns;

	protected void preExecute(Object args)
	{
		AppLog.logInfo("view campaigns approval requested started.");

		// ViewCampaignsCommand uses the same window key. If a list opened by either command is
		// present, this command only shows it and loads nothing.
		_windowOpen = WindowManager.getInstance().showWindow("campaignListWindow");
	}

	protected void executeThreaded(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());

			_filters = maConfig.getViewFilters(getSID(), "campaign");

			FolderDO folderDO = new FolderDO("");
			_campaigns = campMgr.getCampaignsConciseInfo(getSID(), folderDO, "CannedFilter6");
		}
	}

	protected void postExecute(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			String title = AppResources.getResource("ViewCampaign.window.title");

			// Find selectable filter
			FilterItemDO selectedFilterItem = null;
			// The filter whose code matches the one used to load the campaigns is passed as the
			// selection. If none matches, null is passed.
			Iterator iter = _filters.iterator();
			while (iter.hasNext())
			{
				FilterItemDO filter = (FilterItemDO) iter.next();
				if (filter.getCode().equals("CannedFilter6"))
				{
					selectedFilterItem = filter;
					break;
				}
			}

			ListCampaignsPanel panel = new ListCampaignsPanel(_campaigns,_filters, selectedFilterItem);
			WindowManager.getInstance().openWindow("campaignListWindow", title, panel, 0, 0, 700, 300);
		}

		// Logged whether or not a new window was opened.
		AppLog.logInfo("view campaigns approval requested finished.");
	}

}
