package com.ralnoro.analytics.cmp.log;

import java.util.logging.Level;

/**
 * The {@code LogLevel} class provides a custom
 * logging {@link Level} with a name and value.<p>
 * 
 * @see		LogRecord
 * @see		Level
 * @see		ApplicationLogFilter
 * @see		ApplicationLogFormatter
 * 
 * @see		java.util.logging.Filter
 * @see		java.util.logging.Handler
 * @see		java.util.logging.Level
 * @see		java.util.logging.LogRecord
 */
public class LogLevel extends Level {
	/**
	 * Construct a new {@code LogLevel} instance
	 * with the specified {@code name} and {@code int value}.
	 * 
	 * @param		name		the name.
	 * @param		value		the value.
	 */
	public LogLevel(String name, int value) {
		// The value ranks this level against the standard ones for Logger threshold checks; for
		// example, INFO is 800. Without a resource bundle, getLocalizedName returns the name as
		// given.
		super(name, value);
	}
	//=======================================================================
}
