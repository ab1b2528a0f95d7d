package com.ralnoro.analytics.crm.ma.launcher.client;

/**
 * The last message of a launched command: the command has finished with its return code.
 */
public interface LaunchComplete extends LaunchMessage {

	public int getReturnCode();
}
