package com.ralnoro.analytics.crm.persistence.logicalobject.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The log of the logical objects (promotion of CI objects), one for each class name.
 */
public class CILogger {

	private final Log _log;

	private CILogger(Log log) {
		_log = log;
	}

	/**
	 * @return the logger of the given name
	 */
	public static CILogger getLogger(String name) {
		return new CILogger(LogFactory.getLog(name));
	}

	public void debug(Object message) {
		_log.debug(message);
	}

	public void error(Object message) {
		_log.error(message);
	}

	public void error(Object message, Throwable t) {
		_log.error(message, t);
	}
}
