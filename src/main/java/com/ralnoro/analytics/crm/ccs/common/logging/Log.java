/*
 * Defines the logging contract that concrete loggers implement: message methods for five levels,
 * each with an optional Throwable, plus checks for whether a level is enabled. Each instance is
 * bound to the logging context name given at construction.
 */
package com.ralnoro.analytics.crm.ccs.common.logging;

public abstract class Log {

	protected String loggingContextName = null;

	/**
	 * Stores the context name as given, including null, in the protected field that subclasses
	 * read.
	 */
	public Log(String loggingContextName) {
		this.loggingContextName = loggingContextName;
	}

	public abstract void info(Object message);

	public abstract void info(Object message, Throwable t);

	public abstract void debug(Object message);

	public abstract void debug(Object message, Throwable t);

	public abstract void warn(Object message);

	public abstract void warn(Object message, Throwable t);

	public abstract void error(Object message);

	public abstract void error(Object message, Throwable t);

	public abstract void fatal(Object message);

	public abstract void fatal(Object message, Throwable t);

	public abstract boolean isLevelEnabled(int level);

	public abstract boolean isFatalEnabled();

	public abstract boolean isErrorEnabled();

	public abstract boolean isWarnEnabled();

	public abstract boolean isDebugEnabled();

	public abstract boolean isInfoEnabled();
}
