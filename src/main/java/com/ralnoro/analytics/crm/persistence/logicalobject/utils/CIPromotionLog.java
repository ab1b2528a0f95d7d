package com.ralnoro.analytics.crm.persistence.logicalobject.utils;

import com.ralnoro.metadata.promotion.Log;

/**
 * The log of one promotion (export or import) operation as the CI objects' listeners write to it:
 * each message goes to the operation's log, and the log remembers the worst severity written, as
 * the return code the listeners give back (0 nothing wrong, 4 a warning, 8 an error).
 */
public class CIPromotionLog {

	public static final int SEVERITY_OK = 0;
	public static final int SEVERITY_WARNING = 4;
	public static final int SEVERITY_ERROR = 8;

	private final Log _log;
	private int _severity = SEVERITY_OK;

	private CIPromotionLog(Log log) {
		_log = log;
	}

	/**
	 * @return a log that writes to the given log of a promotion operation
	 */
	public static CIPromotionLog getLogger(Log log) {
		return new CIPromotionLog(log);
	}

	/**
	 * @return the worst severity written so far: SEVERITY_ERROR, SEVERITY_WARNING or SEVERITY_OK
	 */
	public int getSeverity() {
		return _severity;
	}

	public boolean isErrorEnabled() {
		return _log.isErrorEnabled();
	}

	public void info(Object message) {
		_log.info(message);
	}

	public void warn(Object message) {
		raise(SEVERITY_WARNING);
		_log.warn(message);
	}

	public void warn(Object message, Throwable t) {
		raise(SEVERITY_WARNING);
		_log.warn(message, t);
	}

	public void error(Object message) {
		raise(SEVERITY_ERROR);
		_log.error(message);
	}

	public void error(Object message, Throwable t) {
		raise(SEVERITY_ERROR);
		_log.error(message, t);
	}

	private void raise(int severity) {
		if (severity > _severity) {
			_severity = severity;
		}
	}
}
