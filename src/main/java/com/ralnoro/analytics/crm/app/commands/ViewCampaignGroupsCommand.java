/*
 * Shows the campaign groups list window. Only when WindowManager cannot show an existing one does
 * it build a new ListCampaignGroupsPanel in executeThreaded and open it in postExecute.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.campgroup.ListCampaignGroupsPanel;

public class ViewCampaignGroupsCommand extends ThreadedCommand
{
	private boolean _windowOpen = false;
	private ListCampaignGroupsPanel _listPanel;


	protected void preExecute(Object args)
	{
		_windowOpen = WindowManager.getInstance()
			.showWindow("campGroupsListWindow");
	}

	protected void executeThreaded(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			_listPanel = new ListCampaignGroupsPanel();
		}
	}

	protected void postExecute(Object args)
	{
		if (!_windowOpen)
		{
			String title = AppResources.getResource("ListCampaignGroupsPanel.window.title");
			// Uses the same "campGroupsListWindow" key that preExecute tries to show.
			WindowManager.getInstance().openWindow("campGroupsListWindow", title, _listPanel, 600, 400);
		}
	}
}
