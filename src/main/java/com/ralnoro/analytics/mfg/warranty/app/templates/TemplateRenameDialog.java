/*
 * Rename dialog for templates that takes all its behaviour from BaseRenameDialog and only supplies
 * its title from this package's resources.
 */
package com.ralnoro.analytics.mfg.warranty.app.templates;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseRenameDialog;

import org.eclipse.swt.widgets.Shell;

public class TemplateRenameDialog extends BaseRenameDialog {
	private String _newName;

	public TemplateRenameDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected String getCustomDialogTitle() {
		return RB.getStringResource("TemplateRenameDialog.dialogTitle.txt");
	}



}
