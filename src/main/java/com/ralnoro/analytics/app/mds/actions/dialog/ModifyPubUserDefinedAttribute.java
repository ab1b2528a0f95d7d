/*
 * Edits one user-defined attribute of the folder selected in the projects tree through a
 * name/value dialog. initDialogAction must run first: it fills the form from the selected table
 * row and remembers the old name. onValidate then rejects names with whitespace, a disallowed
 * beginning or special characters, and names that clash with another existing attribute. onOK
 * hands the old name, new name and value to ViewChannelsForm2.updateData.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.NameValueForm;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm2;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.RowMetaInterface;

import java.awt.Dimension;
import java.util.Map;

public class ModifyPubUserDefinedAttribute extends DialogAction {
	private static final long serialVersionUID = 310;
	NameValueForm form;
	/**
	 * Attribute name when the dialog opened; onOK passes it to updateData as the old name.
	 */
	private String previousName;

	@Override
	protected boolean onValidate() {
		String name = form.getName();
		String title = RB.getString("popup_editUserDefinedAttrib.txt");
		if (Util.checkWhitespaceCharacter(name)) {
			String msg = RB.getString("dialog_add_user_defined_is_invalid.txt");
			DialogHelper.showUserMessage(dialog.getJDialog(), title, msg);
			return false;
		}
		// check if attribute name starts with a number
		if (!Util.checkUserDefinedPropertyNameBeginning(name)) {
			String msg = RB.getString("dialog_add_user_defined_start_with_number.txt");
			DialogHelper.showUserMessage(dialog.getJDialog(), title, msg);
			return false;
		}
		if (Util.checkSpecialCharacter(name)) {
			String msg = RB.getString("invalidUserDefinedPropertyName.txt");
			DialogHelper.showUserMessage(dialog.getJDialog(), title, msg);
			return false;
		}

		NodeInterface node = ProjectsTreeView.getSelectedNode();
		// The duplicate check reads the properties of the tree's selected folder, not the table
		// row.
		Folder obj = (Folder) node.getUserObject();

		Map<String, Object> attribs = obj.getUserDefinedProperties();
		// Keeping the unchanged name passes even though it is in the map; for example, previous
		// "owner" kept as "owner" is accepted, but renaming to an existing "region" is refused.
		if (!name.equals(previousName) && attribs.containsKey(name)) {
			String msg = RB.getString("dialog_add_user_defined_already_exist.txt");
			DialogHelper.showUserMessage(dialog.getJDialog(), title, msg);
			return false;
		}

		return true;
	}

	@Override
	protected void onOK() {
		super.onOK();
		String name = form.getName();
		String value = form.getValue();
		ViewChannelsForm2.updateData(previousName, name, value);
	}

	public void initDialogAction() {
		form = new NameValueForm();
		RowMetaInterface rowMeta = ViewChannelsForm2.getRowMetaForSelectedRow();
		// The row's user object is read as an array holding the name at index 0 and the value at
		// index 1.
		Object[] obj = (Object[]) rowMeta.getUserObject();
		previousName = obj[0].toString();
		form.setName(previousName);
		form.setValue(obj[1].toString());

		dialog.setSize(new Dimension(400, 300));
		dialog.setContents(form);
	}
}
