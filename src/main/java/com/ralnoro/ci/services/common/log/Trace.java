package com.ralnoro.ci.services.common.log;

import org.apache.log4j.Level;
import org.apache.log4j.Priority;

/**
 * The trace levels of the CI services (the service logger's numbers 0, 7 and 9), as log4j levels: OFF
 * logs the information and above, MEDIUM adds the debug messages, HIGH the trace messages too.
 */
public class Trace extends Level {
	private static final long serialVersionUID = 1L;

	public static final Trace OFF = new Trace(0, Level.INFO_INT, "TRACE_OFF");
	public static final Trace MEDIUM = new Trace(7, Level.DEBUG_INT, "TRACE_MEDIUM");
	public static final Trace HIGH = new Trace(9, Level.TRACE_INT, "TRACE_HIGH");

	private final int traceLevel;

	private Trace(int traceLevel, int lowestLogged, String name) {
		super(lowestLogged, name, 7);
		this.traceLevel = traceLevel;
	}

	/** The trace level of the service logger's number: 9 and above HIGH, 7 and 8 MEDIUM, else OFF. */
	public static Trace getLevel(int level) {
		return level >= 9 ? HIGH : level >= 7 ? MEDIUM : OFF;
	}

	/**
	 * Against a trace level: whether this one traces as much or more. Against another log level:
	 * whether this trace level keeps the messages of that level.
	 */
	@Override
	public boolean isGreaterOrEqual(Priority r) {
		if (r instanceof Trace) {
			return traceLevel >= ((Trace) r).traceLevel;
		}
		return r.isGreaterOrEqual(Level.toLevel(toInt()));
	}
}
