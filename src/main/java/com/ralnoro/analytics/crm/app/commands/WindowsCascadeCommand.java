/*
 * Asks the WindowManager singleton to cascade its windows; args is not used.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.WindowManager;

/**
 * Action command for cascading windows.
 * 
 */
public class WindowsCascadeCommand extends BaseCommand
{
	public WindowsCascadeCommand()
	{}

	@Override
	protected void executeImpl(Object args) throws Exception
	{
		WindowManager.getInstance().cascadeWindows();
	}
}
