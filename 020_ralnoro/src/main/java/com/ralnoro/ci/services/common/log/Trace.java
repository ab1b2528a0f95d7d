package com.ralnoro.ci.services.common.log;

import org.apache.log4j.Level;

/**
 * The trace levels of the CI services, lowest first: OFF keeps only the information and above, MEDIUM
 * adds the debug messages, HIGH the trace messages too.
 */
public enum Trace {
	OFF(Level.INFO), MEDIUM(Level.DEBUG), HIGH(Level.TRACE);

	private final Level lowestLogged;

	Trace(Level lowestLogged) {
		this.lowestLogged = lowestLogged;
	}

	/** The trace level of that number (0 OFF, 1 MEDIUM, 2 HIGH); out of range numbers take the nearest. */
	public static Trace getLevel(int level) {
		Trace[] all = values();
		return all[Math.max(0, Math.min(all.length - 1, level))];
	}

	public boolean isGreaterOrEqual(Trace other) {
		return compareTo(other) >= 0;
	}

	/** Whether messages of that log level are kept at this trace level. */
	public boolean isGreaterOrEqual(Level level) {
		return level.isGreaterOrEqual(lowestLogged);
	}
}
