/*
 * Creates a child folder under the selected folder by reading name and desc from the input form
 * and passing them to addChildFolder.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.interfaces.Folder;

public class NewDocumentsFolderAction extends BaseImportDialogAction {

	@Override
	protected Object createNewObjectOnThread() {
		String name = (String)getProp("name");
		String desc = (String)getProp("desc");
		Folder serverObj = (Folder)parent.getUserObject();
		return serverObj.addChildFolder(name, desc);
	}

	@Override
	protected Object getProp(String id) {
		return this.inputForm.getProp(id);
	}

}
