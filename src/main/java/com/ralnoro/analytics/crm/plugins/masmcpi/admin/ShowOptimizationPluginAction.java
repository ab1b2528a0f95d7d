/*
 * A menu action that opens the Campaign Optimization dialog; its label, mnemonic and icon come
 * from resources when the action is built.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

/**
 * Shows the Campaign Optimization plugin dialog.
 */
public class ShowOptimizationPluginAction extends AbstractBaseAction
{
	public ShowOptimizationPluginAction()
	{
		SMCUtil.setActionMnemonic(this, "Optimization.action.txt", true);
		putValue(SMALL_ICON, SMCResources.getImageIcon("Optimization.plugin.image"));
	}

	public void actionPerformed(ActionEvent e)
    {
		// A new dialog is created for each invocation, tied to the current workspace.
		OptimizationDialog dlg = new OptimizationDialog(Workspace.getWorkspace());
		dlg.show();
	}
}
