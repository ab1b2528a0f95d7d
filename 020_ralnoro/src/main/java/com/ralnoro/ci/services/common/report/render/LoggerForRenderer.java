package com.ralnoro.ci.services.common.report.render;

/** The log that a renderer writes to. */
public interface LoggerForRenderer {
	void debug(String message);

	void warn(String message);

	void error(String message, Exception e);
}
