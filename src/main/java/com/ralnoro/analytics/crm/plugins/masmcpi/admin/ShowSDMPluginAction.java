/*
 * A menu action that opens the SAS Digital Marketing settings dialog; its label, mnemonic and icon
 * come from resources when the action is built.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;

/**
 * Shows the SAS Digital Marketing plugin dialog.
 */
public class ShowSDMPluginAction extends AbstractBaseAction
{
	public ShowSDMPluginAction()
	{
		SMCUtil.setActionMnemonic(this, "SASDigitalMarketing.action.txt", true);
		putValue(SMALL_ICON, SMCResources.getImageIcon("SASDigitalMarketing.plugin.image"));
	}

	public void actionPerformed(ActionEvent e)
    {
		// A new dialog is built for each invocation, so it reloads the environment every time;
		// since it is modal, show blocks until it closes.
		SDMDialog dlg = new SDMDialog(Workspace.getWorkspace());
		dlg.show();
	}
}
