package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.lists.ListReportsPanel;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.List;

/**
 * Action command for launching the list Report panel.
 * 
 */
public class ViewReportsCommand extends ThreadedCommand
{
	/**
	 * Both fields are set in one phase and read in later ones.
	 */
	private ListReportsPanel	_reportsPanel;
	private boolean				_windowOpen	= false;

	/*
	 * Checks to see if the window is currently open. If so, sets a field for
	 * the background thread and sets the window to the front.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	@Override
	protected void preExecute(Object args)
	{
		// true means the window already existed and was brought forward, so no new panel is built.
		_windowOpen = WindowManager.getInstance().showWindow("reportListWindow");
	}

	/*
	 * Gets the list of reports and create the list panel.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	@Override
	protected void executeThreaded(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			// Filters are fetched for the current user and session before the panel exists,
			// because the panel constructor needs them.
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());

			List filters = maConfig.getViewFilters(getSID(), "reports");

			_reportsPanel = new ListReportsPanel(filters);

			RefreshReportsCommand cmd = new RefreshReportsCommand();
			// The refresh is started on the new panel before postExecute places it in a window.
			cmd.execute(_reportsPanel);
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
		if (!_windowOpen)
		{
			String title = AppResources.getResource("ViewReports.window.title");
			WindowManager.getInstance().openWindow("reportListWindow", title, _reportsPanel, 0, 0, 550, 300);
		}

		// A String argument is a filter code. It is applied whether the window was just opened or
		// already open.
		if (args instanceof String)
		{
			String filterCode = (String) args;

			ListReportsPanel panel = (ListReportsPanel) WindowManager.getInstance().getWindowContentPanel("reportListWindow");

			if (panel == null)
			{
				// Fails if the window has no content panel.
				throw new IllegalStateException("ListReportsPanel not found");
			}

			panel.setSelectedFilter(filterCode);
		}

	}
}
