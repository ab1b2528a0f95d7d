package com.ralnoro.analytics.crm.ma.launcher.client;

import java.util.List;
import java.util.Map;

/**
 * The server's launcher service: runs a launcher command for a client and hands the client the
 * command's messages.
 */
public interface Launcher {

	/**
	 * Sets the routing cookie, so that the client's later calls reach the same cluster node.
	 */
	public void initRoutingCookie();

	/**
	 * Starts the command with the given arguments and the client's system properties.
	 */
	public LaunchReturn main(String[] args, Map<String, String> systemProperties);

	/**
	 * The command's messages queued since the last call. A timeout of 0 does not wait, a negative
	 * one waits for the first message, a positive one waits up to that many seconds.
	 */
	public List<LaunchMessage> getStatus(LaunchReturn sessionIdentifier, int timeoutSecs) throws InterruptedException;
}
