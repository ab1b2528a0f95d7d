/*
 * Base for predefined folders: it passes the server object to AbstractMMFolder and, on each action
 * update, disables the shared static new-folder, copy and rename actions.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;

public abstract class AbstractPredefinedFolder extends AbstractMMFolder implements Folder {

	public AbstractPredefinedFolder(Object serverObject) {
		super(serverObject);
	}
	/**
	 * Special case for predefined folders, no new folder, copy or rename.
	 * 
	 */
	public void updateActions() {
		super.updateActions();
		// Placed after super.updateActions so the inherited logic cannot re-enable these three
		// actions.
		ServerObj.newFolder.setEnabled(false);
		ServerObj.copy.setEnabled(false);
		ServerObj.rename.setEnabled(false);
	}

}
