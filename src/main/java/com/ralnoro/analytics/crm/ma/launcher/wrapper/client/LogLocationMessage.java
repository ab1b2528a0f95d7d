package com.ralnoro.analytics.crm.ma.launcher.wrapper.client;

import com.ralnoro.analytics.crm.ma.launcher.client.LaunchMessage;

import org.apache.log4j.Level;

/**
 * Tells the client to open or close a secondary log, a file or a path; it carries no text.
 */
public class LogLocationMessage implements LaunchMessage {

	private static final long serialVersionUID = 1L;

	public enum Action {
		OPEN, CLOSE
	}

	public enum Type {
		FILE, PATH
	}

	private final Action action;
	private final Type type;
	private final String filename;
	private final boolean append;

	public LogLocationMessage(Action action, Type type, String filename, boolean append) {
		this.action = action;
		this.type = type;
		this.filename = filename;
		this.append = append;
	}

	public Type getType() {
		return type;
	}

	public String getFilename() {
		return filename;
	}

	public boolean getAppend() {
		return append;
	}

	public String getMessage() {
		return null;
	}

	public Level getLogLevel() {
		return Level.OFF;
	}
}
