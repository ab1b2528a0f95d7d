/*
 * Hands both browse calls to the file selector helper of the adapter's current session, passing
 * every argument through unchanged and returning the helper's list as is. The session and its
 * helper are looked up again on each call instead of being stored in the selector. No dialog is
 * built in this class, so what is shown and what comes back depends on the helper.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector;

import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper.FilterEntry;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper.SelectorMode;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

import java.awt.Window;
import java.util.List;

public class RemoteFileSelector implements FileSelector{
	private PluginAdapter adapter;
	
	public RemoteFileSelector(PluginAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public <T extends Window> List<String> browseWorkspaceFileSystem(String serverName, T parent, String title, boolean modal, int dialogType,
			SelectorMode selectorMode, boolean allowNonExistentSelections, boolean allowMultipleSelections, FilterEntry[] filters, Integer defaultFilterIndex, String startingPath) {
		return adapter.getSession().getRemoteFileSelectorHelper().browseWorkspaceFileSystem(serverName, parent, title, modal, dialogType, selectorMode, allowNonExistentSelections, allowMultipleSelections, filters, defaultFilterIndex, startingPath);
	}

	@Override
	public <T extends Window> List<String> browseSASFolders(T parent, String title, boolean modal, int dialogType, SelectorMode selectorMode, boolean allowNonExistentSelections,
			boolean allowMultipleSelections, FilterEntry[] filters, Integer defaultFilterIndex, String startingPath) {
		return adapter.getSession().getRemoteFileSelectorHelper().browseSASFolders(parent, title, modal, dialogType, selectorMode, allowNonExistentSelections, allowMultipleSelections, filters, defaultFilterIndex, startingPath);
	}

}
