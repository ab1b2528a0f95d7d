package com.ralnoro.analytics.spkviewer.visuals.util;

//used by WaitWindow approach in situations where a fast update to the user is needed whilst a long-running 
//process executes - can lead to cleaner (natural) cancel handling wherever the "windows" of opportunity
//can be monitored appropriately - usually in long-running methods where termination test
//can be monitored at various stages, if necessary

public interface SPKWaitWindowActionHandler {

	/**
	 * Return true to have the user confirm with a yes/no prompt before cancelling.
	 */
	public boolean waitCancelledConfirmation();

	/**
	 * Called when the user's cancel reaches a wait that is still busy.
	 */
	public void waitCancelled();

}
