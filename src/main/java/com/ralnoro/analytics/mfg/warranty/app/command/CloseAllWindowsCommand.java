package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.WindowManager;

/**
 * This command is executed when the close all windows command is specified.
 * This command simply closes all windows.
 *
 *
 */
public class CloseAllWindowsCommand extends BaseCommand {
	
	/**
	 * Constructor
	 */
	public CloseAllWindowsCommand() {
	}

	/**
	 * Executes the close all windows command
	 */
	@Override
	protected void execute() throws Exception {
		// A BaseCommand, not a ThreadedCommand. The WindowManager singleton closes every window.
		WindowManager.getInstance().closeAllWindows();
	}
}
