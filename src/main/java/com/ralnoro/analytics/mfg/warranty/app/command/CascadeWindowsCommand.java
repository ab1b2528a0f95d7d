/*
 * Cascades the open windows through the shared WindowManager. It extends BaseCommand rather than
 * ThreadedCommand and keeps no state.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.WindowManager;

public class CascadeWindowsCommand extends BaseCommand {
	
	/**
	 * Constructor
	 */
	public CascadeWindowsCommand() {		
	}

	/**
	 * Executes the Cascade Windows command.
	 */
	@Override
	protected void execute() throws Exception {
		WindowManager.getInstance().cascadeWindows();
	}
}
