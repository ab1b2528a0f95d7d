package com.ralnoro.bicommon.shared.logging;

/** The levels that a message is logged at, lowest first. */
public enum LogLevel {
	TRACE, DEBUG, INFO, WARN, ERROR, FATAL;
}
