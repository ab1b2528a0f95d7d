/*
 * Collects a name and value through a NameValueForm and, once the name passes validation, passes
 * the pair to ViewChannelsForm2.updateData. initDialogAction creates the form, so it must run
 * before onValidate or onOK read from it.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.form.NameValueForm;
import com.ralnoro.analytics.app.mds.form.ViewChannelsForm2;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;

import java.awt.Dimension;

public class AddPubUserDefinedAttribute extends DialogAction {

	private static final long serialVersionUID = 310L;

	NameValueForm form;

	/**
	 * Runs four checks in order: whitespace, how the name begins, special characters, then an
	 * existing key. It returns false after showing the message of the first check that fails, so
	 * the user sees one message per attempt.
	 */
	protected boolean onValidate() {
		boolean isValid = true;

		String name = form.getName();
		String title = RB.getString("popup_addUserDefinedAttrib.txt");

		if (Util.checkWhitespaceCharacter(name)) {
			String msg = RB.getString("dialog_add_user_defined_is_invalid.txt ");
			DialogHelper.showUserMessage(this.dialog.getJDialog(), title, msg);
			return false;
		}

		if (!Util.checkUserDefinedPropertyNameBeginning(name)) {
			String msg = RB.getString("dialog_add_user_defined_start_with_number.txt");
			DialogHelper.showUserMessage(this.dialog.getJDialog(), title, msg);
			return false;
		}

		if (Util.checkSpecialCharacter(name)) {
			String msg = RB.getString("invalidUserDefinedPropertyName.txt");
			DialogHelper.showUserMessage(this.dialog.getJDialog(), title, msg);
			return false;
		}
		
		// Rejects a name that is already a key in ViewChannelsForm2's table.
		if(ViewChannelsForm2.isExistTableKey(name)){
			String msg = RB.getString("dialog_add_user_defined_already_exist.txt");
			DialogHelper.showUserMessage(this.dialog.getJDialog(), title, msg);
			return false;
		}

		return isValid;
	}

	protected void onOK() {
		// The base onOK runs first, and then the name and value are read from the form and handed
		// on unchanged, with no trimming.
		super.onOK();
		String name = form.getName();
		String value = form.getValue();
		
		ViewChannelsForm2.updateData(name, value);
	}

	public void initDialogAction() {
		form = new NameValueForm();
		dialog.setSize(new Dimension(400, 300));
		dialog.setContents(form);
	}

}
