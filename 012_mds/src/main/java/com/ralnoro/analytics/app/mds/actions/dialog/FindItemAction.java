/*
 * Opens an 800 by 600 dialog holding a find form, started at the tree's selected data object.
 * getFolderNode casts that object to Folder, so a selection that is not a folder throws
 * ClassCastException.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.FindItemForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.modelmanager.MMRepository;

import java.awt.Dimension;

public class FindItemAction extends DialogAction {
    private FindItemForm form;
	private MMRepository repository;

	
	public void initDialogAction() {
        form = new FindItemForm(TXT.DIALOG_FIND_ITEM_TITLE);
        form.setNode(getFolderNode());
        dialog.setSize(new Dimension(800, 600));
        dialog.setContents(form);
    }
	
	
	public Folder getFolderNode() {
		return (Folder) ProjectsTreeView.getSelectedDataObject();
	}
}
