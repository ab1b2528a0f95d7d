package com.ralnoro.analytics.mfg.warranty.app.command;

/**
 * The command handler to switch to the Filter workspace perspective.
 */
public class ShowFilterPerspectiveCommand extends BaseCommand {
	public static final String ID = "dataSelections";

	public ShowFilterPerspectiveCommand() {
		// Do nothing.
	}

	@Override
	protected void execute() throws Exception {
		// Switches with no access check, to the perspective registered under this string.
		SwitchPerspectiveCommand cmd = new SwitchPerspectiveCommand(
				getWindow(), "WrtyAnl.FilterPerspective");
		cmd.run();
	}
}
