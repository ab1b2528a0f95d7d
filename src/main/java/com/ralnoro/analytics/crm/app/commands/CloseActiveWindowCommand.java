/*
 * Closes the window manager's active internal frame, and throws IllegalStateException when no
 * window is active.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.WindowManager;

import javax.swing.JInternalFrame;

public class CloseActiveWindowCommand extends BaseCommand
{

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#executeImpl(java.lang.Object)
	 */
	protected void executeImpl(Object args) throws Exception
	{
		 JInternalFrame window = WindowManager.getInstance().getActiveWindow();
		 // A null active window means there is nothing to close, so the command fails instead of
		 // silently succeeding.
		 if (window != null)
		 	WindowManager.getInstance().closeWindow(window, false, true);
		 else
		 	throw new IllegalStateException("No active window found.");
	}

}
