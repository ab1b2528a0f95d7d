/*
 * Opens a dialog holding the user responsibility form for the logged-on user. The title is built
 * from that user's name, and the form is bound to the folder selected in the Projects tree. onOK
 * adds no behaviour of its own.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.UserResponsibilityForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.modelmanager.MMRepository;

import java.awt.Dimension;

public class UserResponsibilityAction extends DialogAction {

	private UserResponsibilityForm form;
	private MMRepository repository;

	@Override
	protected void onOK() {

	}

	/**
	 * Gets node that is selected.
	 * 
	 * @return node
	 */
	public Folder getFolderNode() {
		// The cast requires the selected data object to be a Folder or null; any other type throws
		// ClassCastException.
		return (Folder) ProjectsTreeView.getSelectedDataObject();
	}

	@Override
	protected String getDialogTitle() {
		// The title is the report-for prefix followed directly by the logon user name.
		return TXT.DIALOG_REPORT_FOR + MDSApp.logonInfo.getUserName();
	}

	@Override
	public void initDialogAction() {
		dialog.setSize(new Dimension(500, 600));
		// The form is created after the dialog is sized and before it becomes the dialog's
		// contents.
		form = new UserResponsibilityForm(getDialogTitle(), ICON.USER_16);
		form.setNode(getFolderNode());
		dialog.setContents(form);
	}
}
