/*
 * Creates a customized documents folder under the selected Folder, using the name and description
 * from the inherited input form. Validation runs the base checks first, then refuses the name
 * "documents" in any letter case with an info dialog.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;

import java.awt.Dimension;
import java.text.MessageFormat;

public class NewCustomizedDocumentsFolderAction extends BaseImportDialogAction {

	private static final long serialVersionUID = 410L;

	protected Object createNewObjectOnThread() {
		String name = (String) getProp("name");
		String desc = (String) getProp("desc");
		Folder serverObj = (Folder) parent.getUserObject();
		return serverObj.addChildCustomizedDocumentsFolder(name, desc);
	}

	protected Object getProp(String id) {
		return inputForm.getProp(id);
	}

	protected boolean onValidate() {
		boolean status = true;
		if (super.onValidate()) {

			String name = (String) getProp("name");
			// The comparison ignores case, so "Documents" and "DOCUMENTS" are refused as well as
			// "documents".
			if (name.equalsIgnoreCase("documents")) {
				String msg = RB.getString("create_customized_document_error.fmt.txt");
				String message = MessageFormat.format(msg, name);
				String title = RB.getString("popup_newCustomizedDocumentFolder.txt");
				AppDialog infoDialog = new AppInfoDialog();
				infoDialog.setMessage(message);
				infoDialog.setTitle(title);
				infoDialog.setVisible(true);
				infoDialog.setSize(new Dimension(200, 400));
				status = false;
			}
		} else
			status = false;

		return status;
	}
}
