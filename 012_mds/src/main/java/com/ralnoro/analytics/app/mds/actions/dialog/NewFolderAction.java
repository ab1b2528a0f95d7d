/*
 * Creates a child folder under the selected folder from the form's name and desc. If
 * Util.normalize changes the name, the user is shown a special-character message. The folder is
 * still created with the name as entered.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;

public class NewFolderAction extends BaseImportDialogAction {

	@Override
	protected Object createNewObjectOnThread() {
		String name = (String)getProp("name");
		String desc = (String)getProp("desc");
		// Warn when the name contains special characters
		String newName = Util.normalize(name);
		// The message appears only when normalizing alters the name. A null name would throw at
		// this comparison.
		if (!name.equals(newName)) 
		  DialogHelper.showUserMessage(dialog.getJDialog(), RB.getString("dialog_action_special_character.txt"));
		Folder serverObj = (Folder)parent.getUserObject();
		return serverObj.addChildFolder(name, desc);
	}

	@Override
	protected Object getProp(String id) {
		return this.inputForm.getProp(id);
	}

}
