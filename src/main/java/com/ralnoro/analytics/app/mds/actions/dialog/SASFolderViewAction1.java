/*
 * Builds a confirmation dialog whose message names the object selected in the projects tree and
 * whose body is a folder tree form. The form is exposed through getTreeForm.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.form.BIPTreeForm;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.util.BaseTXT;

import java.text.MessageFormat;

/**
 * Dialog action that asks to confirm registering the selected object and shows a folder tree form.
 */
public class SASFolderViewAction1 extends DialogAction {
	
	protected BIPTreeForm treeForm = new BIPTreeForm();

	public void initDialogAction() {
		String msg = RB.getString("model_confirmRegisterMessage.fmt.txt");
		// The object comes from the overridable getObjectToRegister and is turned into text by
		// BaseTXT.getString to fill the format's placeholder.
		String message = MessageFormat.format(msg, BaseTXT.getString(getObjectToRegister()));
		dialog.setMessage(message);
		dialog.setContents(treeForm);
	}
	
	protected Object getObjectToRegister() {
		return ProjectsTreeView.getSelectedDataObject();
	}
	
	@Override
	protected void onOK() {
	}

	public BIPTreeForm getTreeForm() {
		return treeForm;
	}
}
