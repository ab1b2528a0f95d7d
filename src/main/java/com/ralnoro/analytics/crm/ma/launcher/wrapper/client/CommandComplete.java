package com.ralnoro.analytics.crm.ma.launcher.wrapper.client;

import com.ralnoro.analytics.crm.ma.launcher.client.LaunchComplete;

import org.apache.log4j.Level;

/**
 * The command has finished with its return code (and, where one is given, a closing text).
 */
public class CommandComplete implements LaunchComplete {

	private static final long serialVersionUID = 1L;

	private final int returnCode;
	private final String message;

	public CommandComplete(int returnCode, String message) {
		this.returnCode = returnCode;
		this.message = message;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public Level getLogLevel() {
		return Level.INFO;
	}
}
