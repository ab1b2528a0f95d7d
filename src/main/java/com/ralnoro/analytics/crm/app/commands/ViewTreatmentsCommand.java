package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.treatment.ManageTreatmentsPanel;

/**
 * Action command for launching the manage treatments panel.
 * 
 */
public class ViewTreatmentsCommand extends ThreadedCommand
{
	private boolean				_windowOpen	= false;

	private ManageTreatmentsPanel	_treatmentsPanel;

	/*
	 * Checks to see if the window is currently open. If so, sets a field for
	 * the background thread and sets the window to the front.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
    @Override
	protected void preExecute(Object args)
	{
		// true means the window already existed and was brought forward, so no new panel is
		// created.
		_windowOpen = WindowManager.getInstance().showWindow("treatmentListWindow");
	}

	/*
	 * Create the treatments panel.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
    @Override
	protected void executeThreaded(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			_treatmentsPanel = new ManageTreatmentsPanel();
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
		// The window is opened only when preExecute found none, using the panel built in
		// executeThreaded.
		if (!_windowOpen)
		{
			String title = AppResources.getResource("ManageTreatmentsPanel.window.title");
			WindowManager.getInstance().openWindow("treatmentListWindow", title, _treatmentsPanel, 600, 400);
		}
	}
}
