/*
 * Opens the campaign schedule window for all campaigns except IB flow types. If showWindow cannot
 * bring up an existing window, executeThreaded loads the campaign view filters and the concise
 * campaign info and removes the IB flows. postExecute then builds a CampaignSchedulePanel, gives
 * its frame a Gantt chart icon and shows it.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.campdetails.CampaignSchedulePanel;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;

public class ViewCampaignScheduleCommand extends ThreadedCommand
{
	private List _filterList;
	private List _campaigns;
	private boolean _windowOpen = false;

	protected void preExecute(Object args)
	{
		// Uses the same window key that postExecute creates, so a repeat request only shows the
		// existing window.
		_windowOpen = WindowManager.getInstance().showWindow("campaignScheduleWindow");
	}

	protected void executeThreaded(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
			_filterList = maConfig.getViewFilters(getSID(), "campaign");

			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
			FolderDO folderDO = new FolderDO("");
			_campaigns = campMgr.getCampaignsConciseInfo(getSID(), folderDO, null);

			// Remove IB flows
			Iterator iter = _campaigns.iterator();
			// Entries are removed through the iterator, so the list can shrink while it is walked.
			// The returned list must therefore support remove.
			while (iter.hasNext())
			{
				CampaignConciseInfoDO camp = (CampaignConciseInfoDO)iter.next();
				if (AppHelper.isIBFlowType(camp.getFlowType()))
				{
				   	iter.remove();
				}
			}

		}
	}

	protected void postExecute(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			String title = AppResources.getResource("ViewCampaignSchedule.window.title");
			// The window is created first and given its icon, and only then shown, so the icon is
			// in place when it appears.
			JInternalFrame window = WindowManager.getInstance().createWindow(
				"campaignScheduleWindow", title,
				new CampaignSchedulePanel(_campaigns,_filterList), 0, 0, 800, 400);
			window.setFrameIcon(MAApp.getInstance().getAppView().getIconMap().getIcon("res/GanttChart.gif"));
			WindowManager.getInstance().showWindow(window);
		}
	}

}
