package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.commands.RefreshSelectExternalTableRefDialogCommand;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.BrowseLibrariesDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.util.Map;

/**
 * Load the librefs with their tables and columns into a library browse dialog
 */
public class ListLibrefTableColumnsCommand extends ThreadedCommand {

	private Map _librefs;

	public ListLibrefTableColumnsCommand() {
		super();
	}

	// Block the dialog's input
	protected void preExecute(Object args) throws Exception {
		// args must be a BrowseLibrariesDialog. Input stays blocked until cleanup unblocks the
		// same dialog.
		WindowManager.setInputBlocked(true,
				(BrowseLibrariesDialog) args);
	}

	// Now lets do it in the background
	protected void executeThreaded(Object args) throws Exception {
		BrowseLibrariesDialog dialog = (BrowseLibrariesDialog)args;
		
		// The map cached in the data provider is reused, so only the first run on a dialog calls
		// the server. Later runs only rebuild the tree.
		_librefs = dialog.getLibraryDataProvider().getLibraryMap();
		// If this task hasn't been called before Get the list now and store
		// it in the dialog's library data provider.
		if (_librefs == null) {
		MAConfigInterface config = MASession.getConfigManager();

			_librefs = RefreshSelectExternalTableRefDialogCommand.sortMap(config
					.getLibnameTableColumns(MASession.getSID()));
			dialog.getLibraryDataProvider().setLibraryMap(_librefs);
		}
		
		// Runs on both paths, with either the cached map or the freshly sorted one.
		dialog.refreshTree(_librefs);
	}

	protected void cleanup(Object args) {
		WindowManager.setInputBlocked(false,
				(BrowseLibrariesDialog) args);
	}
}
