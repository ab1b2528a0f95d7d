/*
 * Opens an 800 by 600 find dialog whose form is given the folder that is selected in the projects
 * tree.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.FindItemForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;

import java.awt.Dimension;

public class FindItemAction extends DialogAction {

	private static final long serialVersionUID = 310L;

	private FindItemForm form;

	@Override
	public void initDialogAction() {
		form = new FindItemForm(TXT.DIALOG_FIND_ITEM_TITLE);
		
		form.setNode(getFolderNode());
		dialog.setSize(new Dimension(800, 600));
		dialog.setContents(form);
	}

	public Folder getFolderNode() {

		// Throws ClassCastException if the selected data object is not a Folder.
		return (Folder) ProjectsTreeView.getSelectedDataObject();
	}

}
