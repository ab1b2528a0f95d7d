/*
 * Declares how a screen asks for file or folder paths. The caller passes a parent window, a title,
 * a dialog type, a selection mode, filters and a starting path, and gets the chosen paths back as
 * strings. browseWorkspaceFileSystem also takes a server name and browseSASFolders does not.
 * FileSelectorFactory picks LocalFileSelector or RemoteFileSelector as the implementation.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector;

import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper.FilterEntry;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper.SelectorMode;

import java.awt.Window;
import java.util.List;

public interface FileSelector {
	<T extends Window> List<String> browseWorkspaceFileSystem( String serverName,
															   T parent,
															   String title,
															   boolean modal,
															   int dialogType,
															   SelectorMode selectorMode,
															   boolean allowNonExistentSelections,
															   boolean allowMultipleSelections,
															   FilterEntry [] filters,
															   Integer defaultFilterIndex,
															   String startingPath);
	
	<T extends Window> List<String> browseSASFolders( T parent,
													  String title,
													  boolean modal,
													  int dialogType,
													  SelectorMode selectorMode,
													  boolean allowNonExistentSelections,
													  boolean allowMultipleSelections,
													  FilterEntry [] filters,
													  Integer defaultFilterIndex,
													  String startingPath);
}
