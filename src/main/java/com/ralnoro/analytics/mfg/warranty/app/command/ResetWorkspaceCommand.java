package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

/**
 * <code>Command</code> for resetting the current workspace view.
 * This will re-open the current perspective.
 *
 */
public class ResetWorkspaceCommand
	extends BaseCommand
{
	public static final String ID = "resetWorkspace";
	
	
	/**
	 * Standard constructor.
	 */
	public ResetWorkspaceCommand()	{ }


	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseCommand#execute()
	 */
	@Override
	protected void execute() throws Exception
	{
		// Called directly from execute; this command extends BaseCommand rather than
		// ThreadedCommand.
		AppUtil.resetCurrentPerspective();
	}
}
