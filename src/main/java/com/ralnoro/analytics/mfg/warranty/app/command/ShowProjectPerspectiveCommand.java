package com.ralnoro.analytics.mfg.warranty.app.command;

/**
 * The command handler to switch to the Project workspace perspective.
 */
public class ShowProjectPerspectiveCommand extends BaseCommand {
	public static final String ID = "projects";

	public ShowProjectPerspectiveCommand() {
		// Do nothing.
	}

	@Override
	protected void execute() throws Exception {
		// Switches with no access check, to the perspective registered under this string.
		SwitchPerspectiveCommand cmd = new SwitchPerspectiveCommand(
				getWindow(), "WrtyAnl.ProjectPerspective");
		cmd.run();
	}
}
