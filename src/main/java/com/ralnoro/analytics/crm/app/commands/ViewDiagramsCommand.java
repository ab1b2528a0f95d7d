/*
 * Opens the diagram list window. When showWindow finds no existing window, executeThreaded loads
 * the flows' concise info, keeps those that AppHelper.filterDiagramTypes passes, and loads the
 * "diagram" view filters. postExecute then wraps both lists in a ListDiagramsPanel and opens it.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.lists.ListDiagramsPanel;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.List;

public class ViewDiagramsCommand extends ThreadedCommand
{
	private List _flows;
	private List _filters;
	private boolean _windowOpen = false;

	protected void preExecute(Object args)
	{
		_windowOpen = WindowManager.getInstance().showWindow("diagramListWindow");
	}

	protected void executeThreaded(Object args) throws Exception
	{
		// Both service calls are skipped when the window was already open, so a repeat request
		// does not refresh its lists.
		if (!_windowOpen)
		{
			FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
			_flows = AppHelper.filterDiagramTypes(flowMgr.getFlowsConciseInfo(getSID(), new FolderDO(""), null));
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
			_filters = maConfig.getViewFilters(getSID(), "diagram");
		}
	}

	protected void postExecute(Object args) throws Exception
	{
		if (!_windowOpen)
		{
			String title = AppResources.getResource("ViewDiagram.window.title");
			// Uses the same "diagramListWindow" key that preExecute checks.
			WindowManager.getInstance().openWindow("diagramListWindow",title,new ListDiagramsPanel(_flows,_filters),0,0,700,300);
		}
	}

}
