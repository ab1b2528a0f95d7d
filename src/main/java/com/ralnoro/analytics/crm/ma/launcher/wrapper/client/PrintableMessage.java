/*
 * Carries a log text together with the level chosen by whoever builds it; both come from the
 * constructor, where the other messages fix their level.
 */
package com.ralnoro.analytics.crm.ma.launcher.wrapper.client;

import com.ralnoro.analytics.crm.ma.launcher.client.LaunchMessage;

import org.apache.log4j.Level;

/**
 * A text for the client's log at the given level.
 */
public class PrintableMessage implements LaunchMessage {

	private static final long serialVersionUID = 1L;

	private final Level logLevel;
	private final String message;

	public PrintableMessage(Level logLevel, String message) {
		this.logLevel = logLevel;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public Level getLogLevel() {
		// Returned exactly as given, so a null level passed in comes back null.
		return logLevel;
	}
}
