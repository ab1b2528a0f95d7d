/*
 * Rename dialog that reuses BaseRenameDialog and only supplies its title, read from the resource
 * bundle under the project node rename key.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseRenameDialog;

import org.eclipse.swt.widgets.Shell;

public class ProjectNodeRenameDialog extends BaseRenameDialog
{
	public ProjectNodeRenameDialog(Shell parentShell)
	{
		super(parentShell);
	}

	@Override
	protected String getCustomDialogTitle()
	{
		return RB.getStringResource("ProjectNodeRenameDialog.dialogTitle.txt"); //$NON-NLS-1$
	}

}
