package com.ralnoro.bidata.util;

import com.ralnoro.bicommon.shared.logging.LogImpl;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Convenience class that understands minimum logging levels
 * 
 * Usage example:
 * 
 * This code segment logs debug stats
 * 
 * LogHelper helper = new LogHelper(this); long startTime =
 * helper.getTimeIfDebugLogging(); while( queryNotFinished ){ //do query here }
 * helper.logTimeElapsedAsDebug("Query time : ",
 * helper.getTimeIfDebugLogging() - startTime );
 * 
 * 
 */
public class LogHelper {

	// string format for logging
	private static final String MILLISECONDS_STRING = " milliseconds\n";

	// instance of log
	private LogImpl _log;
	// cached result of whether debug logging is enabled
	boolean _debugLoggingEnabled = false;
	// flag whether debug logging has already been checked
	boolean _debugLoggingChecked = false;

	// Constructor
	public LogHelper(Object classInstance) {
		_log = new LogImpl(classInstance);
	}

	// checks once whether debug logging is enabled and caches the result
	public boolean isDebugLoggingEnabled() {
		// The result is cached after the first call, so later changes to the logger level are not
		// seen by this instance.
		if (_debugLoggingChecked) {
			// Already checked
			return _debugLoggingEnabled;
		}

		// not yet checked if debug is enabled,
		// lets look this value up and save result

		if (_log != null) {
			Logger logger = _log.getLogger();
			if (logger != null) {
				// If the log or logger is null, the result stays false but is still marked as
				// checked.
				_debugLoggingEnabled = logger.isDebugEnabled();
			}
		}

		// we have looked at this...and can trust result

		_debugLoggingChecked = true;

		return _debugLoggingEnabled;
	}

	// If we are logging, get the current time, otherwise 0
	public long getTimeIfDebugLogging() {
		// Returns 0 when debug is off. Differences between two such values are then 0, and nothing
		// is logged anyway.
		long l = 0;
		if (isDebugLoggingEnabled()) {
			l = (new Date()).getTime();
		}
		return l;
	}

	// logs the message followed by the elapsed time in milliseconds at debug level
	public void logTimeElapsedAsDebug(String message, long timeElapsed) {
		// The string is built even when debug is off. For example, "Query time : " with 42 gives
		// "Query time : 42 milliseconds\n".
		String completeMessage = message + Long.toString(timeElapsed)
				+ MILLISECONDS_STRING;
		logDebugMessage(completeMessage);
	}

	// simple method to write message to debug log
	public void logDebugMessage(String message) {
		if (isDebugLoggingEnabled()) {
			if (_log != null) {
				Logger logger = _log.getLogger();
				if (logger != null) {
					logger.debug(message);
				}
			}
		}
	}

}
