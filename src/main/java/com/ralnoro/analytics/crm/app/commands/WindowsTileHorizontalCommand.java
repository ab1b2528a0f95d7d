/*
 * Asks the WindowManager singleton to tile its windows horizontally; args is not used.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.WindowManager;

/**
 * Action command for tiling windows horizontally.
 * 
 */
public class WindowsTileHorizontalCommand extends BaseCommand
{
	public WindowsTileHorizontalCommand()
	{}

	@Override
	protected void executeImpl(Object args) throws Exception
	{
		WindowManager.getInstance().tileWindowsHorizontal();
	}
}
