package com.ralnoro.bicommon.shared.logging;

import org.apache.log4j.Logger;

/** The log of a class of the shared services. */
public interface Log {

	Logger getLogger();

	boolean isTraceEnabled();

	boolean isDebugEnabled();

	void trace(Object message);

	void trace(Object message, Throwable t);

	void debug(Object message);

	void debug(Object message, Throwable t);

	void info(Object message);

	void warn(Object message);

	void warn(Object message, Throwable t);

	void error(Object message);

	void error(Object message, Throwable t);

	/** Logs the throwable's message and trace at the level. */
	void log(LogLevel level, Throwable t);

	void log(LogLevel level, Object message, Throwable t);
}
