/*
 * Sets up a confirmation dialog whose message names, in quotes, the data object currently selected
 * in the projects tree, and shows a tree form as the dialog body.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.form.BIPTreeForm;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.util.BaseTXT;

import java.text.MessageFormat;

public class SASFolderViewAction1 extends DialogAction {

	protected BIPTreeForm treeForm=new BIPTreeForm();

	public void initDialogAction() {
		String msg = RB.getString("model_confirmRegisterMessage.txt");

		// getObjectToRegister is overridable, so a subclass can change which object the message
		// names; the quoted string fills the bundle pattern's first placeholder.
		String message = MessageFormat.format(msg,BaseTXT.quoteString(getObjectToRegister()));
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
