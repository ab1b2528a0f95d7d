/*
 * Switches the workbench to the admin perspective, using SwitchPerspectiveCommand with the current
 * window, but only for users that UserUtil reports as having admin workspace access.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.AdminDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.admin.AdminView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;

/**
 * The command handler to switch to the Admin workspace perspective.
 */
public class ShowAdminPerspectiveCommand extends BaseCommand {
	public static final String ID = "admin";

	public ShowAdminPerspectiveCommand() {
		// Do nothing.
	}

	@Override
	protected void execute() throws Exception {
		// Users without admin access get no switch and no message; the command simply returns.
		if(UserUtil.hasAdminWorkspaceAccess()) {
		 SwitchPerspectiveCommand cmd = new
		 SwitchPerspectiveCommand(getWindow(),
		 "WrtyAnl.AdminPerspective");
		 cmd.run();

		 // Look up the admin views.
		 AdminView adminView = (AdminView) AppUtil.findView("WrtyAnl.AdminView");

		 AdminDetailsView adminDetailsView = (AdminDetailsView) AppUtil.findView("WrtyAnl.AdminDetailsView");
		}
	}
}
