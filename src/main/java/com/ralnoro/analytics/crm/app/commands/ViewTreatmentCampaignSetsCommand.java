package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.treatment.ListTreatmentCampaignSetsPanel;

/**
 * Action command for launching the list Treatment Campaign Set panel.
 * 
 */
public class ViewTreatmentCampaignSetsCommand extends ThreadedCommand
{
	private boolean								_windowOpen	= false;

	private ListTreatmentCampaignSetsPanel		_listPanel;

	/*
	 * Checks to see if the window is currently open. If so, sets a field for
	 * the background thread and sets the window to the front.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
    @Override
	protected void preExecute(Object args)
	{
		// true means the window already existed and was brought forward, so the phases below do
		// nothing.
		_windowOpen = WindowManager.getInstance().showWindow("treatmentCampSetsListWindow");
	}

	/*
	 * Create the list panel.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
    @Override
	protected void executeThreaded(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			// The panel is built here and is read by postExecute under the same condition.
			_listPanel = new ListTreatmentCampaignSetsPanel();
		}
	}

	/*
	 * Opens the window if necessary.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
	 */
    @Override
	protected void postExecute(Object args)
	{
		// Opens the window only when preExecute found none, using the panel created in
		// executeThreaded.
		if (!_windowOpen)
		{
			String title = AppResources.getResource("ListTreatmentCampaignSetsPanel.window.title");
			WindowManager.getInstance().openWindow("treatmentCampSetsListWindow", title, _listPanel, 600, 400);
		}
	}
}
