/*
 * Static wrappers send messages to one shared log4j logger, testing the trace, debug or info level
 * first while warn and error go straight to it.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

public class MarketingIntegrationLog {

	// Used to log entries
	private static Logger _log = Logger.getLogger("com.ralnoro.analytics.crm.webservices.integration");

	public static void logDebug(String msg) {
		if (shouldLogDebug()) {
			_log.debug(msg);
		}
	}

	public static void logTrace(String msg) {
		if (shouldLogTrace()) {
			_log.trace(msg);
		}
	}

	/**
	 * With a stop watch, a null message becomes empty before the elapsed-time text is appended, so
	 * a null message still logs the timing.
	 */
	public static void logTrace(String msg, StopWatch stopWatch) {
		if (shouldLogTrace()) {
			if (stopWatch != null) {
				if (msg == null) {
					msg = "";
				}
				msg += " elapsed time " + stopWatch.toString();
			}
			logTrace(msg);
		}
	}

	/**
	 * The level test comes first so MessageFormat runs only when debug is enabled; the inner
	 * logDebug tests again.
	 */
	public static void logDebug(String msg, Object arg1) {
		if (shouldLogDebug()) {
			logDebug(MessageFormat.format(msg, arg1));
		}
	}

	public static void logDebug(String msg, Object arg1, Object arg2) {
		if (shouldLogDebug()) {
			logDebug(MessageFormat.format(msg, arg1, arg2));
		}
	}

	public static void logDebug(String msg, Object arg1, Object arg2, Object arg3) {
		if (shouldLogDebug()) {
			logDebug(MessageFormat.format(msg, arg1, arg2, arg3));
		}
	}

	public static void logInfo(String msg) {
		if (shouldLogInfo()) {
			_log.info(msg);
		}
	}

	/**
	 * No level test here; filtering is left to the logger.
	 */
	public static void logWarn(String msg) {
		_log.warn(msg);
	}

	public static void logError(String msg) {
		_log.error(msg);
	}

	public static void logError(String msg, Throwable t) {
		_log.error(msg, t);
	}

	public static boolean shouldLogTrace() {
		return _log.isTraceEnabled();
	}

	public static boolean shouldLogDebug() {
		return _log.isDebugEnabled();
	}

	public static boolean shouldLogInfo() {
		return _log.isInfoEnabled();
	}

}
