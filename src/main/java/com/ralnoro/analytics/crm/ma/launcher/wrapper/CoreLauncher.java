package com.ralnoro.analytics.crm.ma.launcher.wrapper;

import com.ralnoro.analytics.crm.ma.launcher.client.Launcher;

/**
 * This is the core of the launcher; it adds session clean-up to the client {@link Launcher} interface.
 * 
 * @see Launcher
 */
public interface CoreLauncher extends Launcher {

	/**
	 * This method is called from a finally clause to clean up the session state logged in the Launcher instance.
	 * 
	 * @param sessionId the session ID being cleaned up
	 * @throws InterruptedException if the thread is interrupted as it sleeps.
	 */
	public void sessionTerminated(int sessionId) throws InterruptedException;
}
