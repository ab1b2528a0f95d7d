package com.ralnoro.analytics.eminer.util;

/**
 * Receives the messages of a loader (such as a component factory) that does not log by itself.
 */
public interface Logger {

	public void debug(String msg);

	public void info(String msg);

	public void warn(String msg);

	public void error(String msg);
}
