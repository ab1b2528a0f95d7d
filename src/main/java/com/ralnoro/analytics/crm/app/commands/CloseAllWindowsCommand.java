/*
 * Calls the window manager's closeAllWindows with a false flag; the command ignores its args.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.WindowManager;

public class CloseAllWindowsCommand extends BaseCommand
{

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
	 */
	protected void executeImpl(Object args) throws Exception
	{
		WindowManager.getInstance().closeAllWindows(false);
	}

}
