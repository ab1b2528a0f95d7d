package com.ralnoro.ci.services.common.report.render;

/** The log that a renderer writes to. */
public interface LoggerForRenderer {
	void debug(Object message);

	void warn(Object message);

	void error(Object message, Throwable cause);
}
