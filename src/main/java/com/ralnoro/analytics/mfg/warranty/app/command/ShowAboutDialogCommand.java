package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.solutions.rcp.commons.ui.actions.ShowAboutAction;

/**
 * The command handler to display the application's about box.
 */
public class ShowAboutDialogCommand extends BaseCommand {
	public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.ShowAboutDialogCommand";

	public ShowAboutDialogCommand() {
		// Do nothing.
	}

	@Override
	protected void execute() throws Exception {
		// Delegates to the shared about action, parented on this command's workbench window.
		ShowAboutAction action = new ShowAboutAction(getWindow());
		action.run();
	}
}
