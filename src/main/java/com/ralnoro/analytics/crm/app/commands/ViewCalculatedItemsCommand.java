/*
 * Shows the calculated-items window, building a new one only when WindowManager cannot show an
 * existing one. The panel is created in executeThreaded and opened in postExecute.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.calcdataitem.ManageCalcItemsPanel;

/**
 * Command to handle a user request to view calculated items.
 */
public class ViewCalculatedItemsCommand extends ThreadedCommand
{
	private static final long serialVersionUID = 1L;
	private boolean _windowOpen = false;
	private ManageCalcItemsPanel _calcItemsPanel;

	protected void preExecute(Object args)
	{
		_windowOpen = WindowManager.getInstance().showWindow("calcItemListWindow");
	}

	protected void executeThreaded(Object args) throws Exception
	{
		// Determine if the user has edit capability
		boolean userHasCalcItemEditCapabilityFlag =
			getMAUser().allowAction("MAManageCalculatedItems");

		if (!_windowOpen)
		{
			// The panel receives whether the user may perform "MAManageCalculatedItems". The
			// permission is looked up even when the window already exists, and in that case the
			// result goes unused.
			_calcItemsPanel = new ManageCalcItemsPanel(userHasCalcItemEditCapabilityFlag);
		}
	}

	protected void postExecute(Object args)
	{
		if (!_windowOpen)
		{
			String title = AppResources.getResource("ManageCalcItemsPanel.window.title");
			WindowManager.getInstance().openWindow("calcItemListWindow", title, _calcItemsPanel, 600, 400);
		}
	}

}
