package com.ralnoro.apps.session.visuals;

/**
 * Defines the methods that must be supported by a class wishing to receive
 * events from the WaitWindow class.
 *
 */

public interface WaitWindowActionHandler
{
	/**
	 * Return true to have the user confirm before waitCancelled is called.
	 */
	public boolean waitCancelledConfirmation();
	/**
	 * Called once per window on the event thread, after the cancel is accepted while still busy.
	 */
	public void waitCancelled();
}
