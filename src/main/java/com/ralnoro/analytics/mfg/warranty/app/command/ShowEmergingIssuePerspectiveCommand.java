package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;

/**
 * The command handler to switch to the Emerging Issue workspace perspective.
 */
public class ShowEmergingIssuePerspectiveCommand extends BaseCommand {
	public static final String ID = "emergingIssues";

	public ShowEmergingIssuePerspectiveCommand() {
		// Do nothing.
	}

	@Override
	protected void execute() throws Exception {
		// Access is tested as a denial, unlike the admin check, so any user not denied may switch.
		if(!UserUtil.isDeniedEIWorkspaceAccess()) {
			SwitchPerspectiveCommand cmd = new SwitchPerspectiveCommand(
				getWindow(), "WrtyAnl.EmergingIssuePerspective");
			cmd.run();
		}
	}
}
