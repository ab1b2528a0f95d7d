/*
 * Implements Log by forwarding each call to one log4j Logger, chosen at construction. The log
 * methods that take a level first map LogLevel to a log4j Level.
 */
package com.ralnoro.bicommon.shared.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/** The log of a class: the log4j logger named by the class of the object given, or by the name given. */
public class LogImpl implements Log {

	private final Logger logger;

	public LogImpl(String name) {
		logger = Logger.getLogger(name);
	}

	/**
	 * A Class owner names the logger by itself, and any other owner by its runtime class. So
	 * passing this from any object gives that class's logger. A null owner throws
	 * NullPointerException.
	 */
	public LogImpl(Object owner) {
		this(owner instanceof Class ? ((Class<?>) owner).getName() : owner.getClass().getName());
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	@Override
	public void trace(Object message) {
		logger.trace(message);
	}

	@Override
	public void trace(Object message, Throwable t) {
		logger.trace(message, t);
	}

	@Override
	public void debug(Object message) {
		logger.debug(message);
	}

	@Override
	public void debug(Object message, Throwable t) {
		logger.debug(message, t);
	}

	@Override
	public void info(Object message) {
		logger.info(message);
	}

	@Override
	public void warn(Object message) {
		logger.warn(message);
	}

	@Override
	public void warn(Object message, Throwable t) {
		logger.warn(message, t);
	}

	@Override
	public void error(Object message) {
		logger.error(message);
	}

	@Override
	public void error(Object message, Throwable t) {
		logger.error(message, t);
	}

	@Override
	public void log(LogLevel level, Throwable t) {
		// Uses the throwable's message as the log message, so that message may be null.
		log(level, t.getMessage(), t);
	}

	@Override
	public void log(LogLevel level, Object message, Throwable t) {
		logger.log(toLog4j(level), message, t);
	}

	/**
	 * Maps by name; ERROR and any value not listed fall to Level.ERROR. A null level throws
	 * NullPointerException in the switch.
	 */
	private static Level toLog4j(LogLevel level) {
		switch (level) {
		case TRACE:
			return Level.TRACE;
		case DEBUG:
			return Level.DEBUG;
		case INFO:
			return Level.INFO;
		case WARN:
			return Level.WARN;
		case FATAL:
			return Level.FATAL;
		default:
			return Level.ERROR;
		}
	}
}
