/*
 * Opens the process list window, reusing its content panel when WindowManager already holds one.
 * Otherwise it loads the "process" view filters, builds a ListProcessesPanel, and fills it by
 * running RefreshProcessesCommand and RefreshLogCommand on it before postExecute opens the window.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.lists.ListProcessesPanel;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.ArrayList;
import java.util.List;

public class ViewProcessesCommand extends ThreadedCommand
{
	private ListProcessesPanel _processPanel;

	protected void preExecute(Object args)
	{
		_processPanel = (ListProcessesPanel) WindowManager.getInstance().getWindowContentPanel("processListWindow");
	}

	protected void executeThreaded(Object args) throws Exception
	{
		if (_processPanel == null)
		{
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
			List filterList = maConfig.getViewFilters(getSID(), "process");
			_processPanel = new ListProcessesPanel(filterList);

			// Populate list
			RefreshProcessesCommand processCmd = new RefreshProcessesCommand();
			processCmd.execute(_processPanel);

			RefreshLogCommand logCmd = new RefreshLogCommand();
			List cmdArgs = new ArrayList();
			cmdArgs.add(_processPanel);
			// RefreshLogCommand receives its arguments as a list holding the panel.
			logCmd.execute(cmdArgs);
		}
	}

	protected void postExecute(Object args)
	{
		String title = AppResources.getResource("ViewProcesses.window.title");
		// openWindow is called on every run, with the existing panel when one was found.
		WindowManager.getInstance().openWindow("processListWindow", title, _processPanel, 0, 0, 620, 300);
	}

}
