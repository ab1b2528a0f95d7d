package com.ralnoro.ci.services.common.report.render;

public interface LoggerForRenderer {
	void debug(String arg0);

	void warn(String arg0);

	void error(String arg0, Exception arg1);

}
