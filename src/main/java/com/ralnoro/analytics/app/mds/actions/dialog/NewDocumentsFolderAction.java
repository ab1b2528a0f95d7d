/*
 * Reads the name and description from the inherited input form and asks the parent node's Folder
 * to add a child folder with them; the parent's user object must be a Folder.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.interfaces.Folder;

/**
 * An action that creates a <i>Documents</i> folder server object.
 * 
 */
@Deprecated
public class NewDocumentsFolderAction extends BaseImportDialogAction {

	private static final long serialVersionUID = 310L;

	protected Object createNewObjectOnThread() {
		String name = (String) getProp("name");
		String desc = (String) getProp("desc");
		Folder serverObj = (Folder) parent.getUserObject();
		return serverObj.addChildFolder(name, desc);
	}

	protected Object getProp(String id) {
		return inputForm.getProp(id);
	}
}
