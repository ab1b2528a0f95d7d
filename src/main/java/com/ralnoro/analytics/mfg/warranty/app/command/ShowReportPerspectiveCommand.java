package com.ralnoro.analytics.mfg.warranty.app.command;

/**
 * The command handler to switch to the Report workspace perspective.
 */
public class ShowReportPerspectiveCommand extends BaseCommand {
	public static final String ID = "reports";

	public ShowReportPerspectiveCommand() {
		// Do nothing.
	}

	@Override
	protected void execute() throws Exception {
		// Switches with no access check, to the perspective registered under this string.
		SwitchPerspectiveCommand cmd = new SwitchPerspectiveCommand(
				getWindow(), "WrtyAnl.ReportPerspective");
		cmd.run();
	}
}
