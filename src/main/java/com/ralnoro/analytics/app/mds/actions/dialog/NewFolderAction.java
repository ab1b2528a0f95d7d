/*
 * Creates a child folder under the selected Folder node from the name and description in the input
 * form. onValidate adds one rule to the base checks: the localized documents label, in any case,
 * is refused with an error dialog. At creation time, a name that Util.normalize would change
 * triggers a special-character message, but the folder is still added with the name as entered.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;

import java.awt.Dimension;
import java.text.MessageFormat;

/**
 * An action that creates a <i>Folder</i> folder server object.
 * 
 */
public class NewFolderAction extends BaseImportDialogAction {

	private static final long serialVersionUID = 310L;

	protected Object createNewObjectOnThread() {
		String name = (String) getProp("name");
		String desc = (String) getProp("desc");
		// If normalizing changes the name, it contains characters that normalize alters; the
		// message is only shown and does not stop creation.
		String newName = Util.normalize(name);
		if (!name.equals(newName)) {
			DialogHelper.showUserMessage(dialog.getJDialog(), RB.getString("popup_newFolder.txt"),
					RB.getString("dialog_action_special_character.txt"));
		}
		Folder serverObj = (Folder) parent.getUserObject();
		return serverObj.addChildFolder(name, desc);
	}

	protected Object getProp(String id) {
		return inputForm.getProp(id);
	}

	protected boolean onValidate() {
		boolean status = true;
		// The error dialog is created every time, but it is only filled in and shown for the
		// reserved name.
		AppDialog infoDialog = new AppErrorDialog();
		String message = null;
		if (super.onValidate()) {
			// propertyName comes from the base class and is compared with the localized documents
			// label ignoring case, so that label in any capitalization is refused.
			if (propertyName.equalsIgnoreCase(RB.getString("Project_tree_documents.txt"))) {
				message = RB.getString("folder_with_reserve_name_warning.fmt.txt");
				message = MessageFormat.format(message, RB.getString("Project_tree_documents.txt"));
				infoDialog.setMessage(message);
				infoDialog.setTitle(RB.getString("popup_newFolder.txt"));
				infoDialog.setSize(new Dimension(450, 225));
				infoDialog.setVisible(true);
				status = false;
			}
		} else
			status = false;

		return status;
	}
}
