package com.ralnoro.analytics.crm.ma.launcher.log;

import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.LauncherContext;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;

/**
 * Wrapper around the CRM logging service that also forwards messages to the launcher context.
 */
public class Log {

	enum LogLevel {
		SEVERE, VERBOSE;
	}

	//================== Static members =============================

	public static Log newInstance(SID sid) {
		return new Log(sid);
	}

	//====================== Instance methods =======================

	private final Date DATE = new Date();//reuse
	private final SimpleDateFormat _dateFormatter;
	private final com.ralnoro.analytics.crm.log.Log _logger;
	private final StringWriter sw = new StringWriter();
	private final PrintWriter pw = new PrintWriter(sw);

	/**
	 * No logging method in this class checks logLevel; callers are expected to test shouldLogInfo
	 * first.
	 */
	private volatile LogLevel logLevel = LogLevel.VERBOSE;
	private volatile boolean _noDevInfo = false;

	protected Log(SID sid) {
		_logger = LoggingService.getInstance().getLog(sid, getClass().getName());
		final String datePattern = "yyyy-MM-dd HH:mm:ss,SSS";
		// The cast relies on the default date-time format being a SimpleDateFormat; the pattern
		// then replaces its locale layout and adds milliseconds.
		_dateFormatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		_dateFormatter.applyPattern(datePattern);
	}

	public void setVerbose() {
		logLevel = LogLevel.VERBOSE;
	}

	public void setVerbose(boolean verbose) {
		if (verbose) {
			setVerbose();
		} else {
			setSevere();
		}
	}

	public void setSevere() {
		logLevel = LogLevel.SEVERE;
	}

	/**
	 * Unlike error(Object), this looks the message up as a bundle key first.
	 */
	public void error(Object toLog, Throwable t) {
		String message = LogFormatter.getResource(String.valueOf(toLog));
		_logger.error(message,t);
		LauncherContext.log(Level.ERROR, message, t);
	}
	
	/**
	 * The text is used as given, with no bundle lookup.
	 */
	public void error(Object toLog) {
		String message = String.valueOf(toLog);
		_logger.error(message);
		LauncherContext.logPattern(Level.ERROR, message);
	}
	
	public void errorPattern(String pattern, Object... args) {
		String message = MessageFormat.format(LogFormatter.getResource(pattern), args);
		_logger.error(message);
		LauncherContext.logPattern(Level.ERROR, message);
	}

	//message may be a key into resource bundle
	public void log(String msg, Level level) {

		msg = LogFormatter.getResource(msg);
		// Only DEBUG, ERROR and INFO reach the CRM logger; any other level goes only to the
		// launcher context.
		switch (level.toInt()) {
		case Level.DEBUG_INT:
			_logger.debug(msg);
			break;
		case Level.ERROR_INT:
			_logger.error(msg);
			break;
		case Level.INFO_INT:
			_logger.info(msg);
			break;
		}
		LauncherContext.log(level, msg);
	}

	public void info(Object toLog) {
		String message = LogFormatter.getResource(null == toLog ? null : toLog.toString());
		_logger.info(message);
		LauncherContext.log(Level.INFO, message);
	}
	
	public void infoPattern(String pattern, Object... args) {
		String message = MessageFormat.format(LogFormatter.getResource(pattern), args);
		_logger.info(message);
		LauncherContext.logPattern(Level.INFO, message);
	}

	/**
	 * Synchronized because sw and pw are shared by the instance. Entries are joined by line
	 * separators with none after the last; an empty array logs an empty string and a null array
	 * throws.
	 */
	public synchronized void info(Object[] toLog) {
		sw.getBuffer().setLength(0);
		final int last = toLog.length - 1;
		for (int i = 0; i < toLog.length; i++) {
			if (i == last) {
				pw.print(toLog[i]);
			} else {
				pw.println(toLog[i]);
			}
		}
		// The joined text goes through info(Object), so a result ending in ".txt" is treated as a
		// bundle key.
		info(sw.toString());
	}

 	/**
	 * Error messages are always logged.
	 *
	 * @return Always true.
	 */
	public boolean shouldLogError() {
		return true;
	}

	/**
	 * This method tests if the log level is set to verbose.
	 *
	 * @return If true, we should log info message.
	 */
	public boolean shouldLogInfo() {
		return _logger.isInfoEnabled() && logLevel == LogLevel.VERBOSE;
	}

	/**
	 * This method facilitates exception logging with information about what
	 * object, method and optional additional information was the cause of the
	 * exception. Note that this method will always log the exception even if
	 * verbose mode is not specified.
	 *
	 *
	 * @param object
	 *            The object at the root of the exception.
	 * @param sourceMethod
	 *            The name of the method that caused the exception.
	 * @param thrown
	 *            The thrown exception being logged.
	 * @param extraInfo
	 *            Any extra information to be added to the logged entry.
	 */
	public void throwing(Object object, String sourceMethod, Throwable thrown, String extraInfo) {
		if (object != null && sourceMethod != null && thrown != null) {
			// The runtime class of object is reported, not the class that declares the method.
			String sourceClass = object.getClass().getName();
			throwing(sourceClass, sourceMethod, thrown, extraInfo);
		}
	}

	/**
	 * This method logs an exception, preceded by a timestamp with the current
	 * system date.
	 *
	 * @param sourceClass
	 *            The name of the class that caused the exception.
	 * @param sourceMethod
	 *            The name of the method that caused the exception.
	 * @param thrown
	 *            The thrown exception being logged.
	 * @param extraInfo
	 *            Any extra information to be added to the logged entry.
	 */
	public void throwing(String sourceClass, String sourceMethod, Throwable thrown, String extraInfo) {

		// Returns without logging if any argument other than extraInfo is null.
		if (_logger != null && sourceClass != null && sourceMethod != null && thrown != null) {

			String timestampPattern = "timestampException.fmt.txt";
			// The timestamp line is written at ERROR, before the exception itself.
			recordTimestamp(timestampPattern, Level.ERROR);

			_logger.error(sourceClass + ":" + sourceMethod, thrown);
			LauncherContext.log(Level.ERROR, sourceClass + ":" + sourceMethod, thrown);

			if (extraInfo != null && extraInfo.length() > 0) {
				Object[] args = { extraInfo };
				errorPattern("extraInfo.fmt.txt",args);
			}
		}
	}

	/**
	 * This method is used to create And log a timestamp with the current system
	 * date.
	 */
	public void recordTimestamp(String patternKey) {
		recordTimestamp(patternKey, Level.INFO);
	}

	/**
	 * This method is used to create And log a timestamp with the current system
	 * date.
	 */
	public void recordTimestamp(String patternKey, Level level) {
		final Object[] args = { formatNow() };
		recordTimestamp(patternKey, args, level);
	}

	public void recordTimestamp(String patternKey, Object[] args) {
		recordTimestamp(patternKey, args, Level.INFO);
	}

	public void recordTimestamp(String patternKey, Object[] args, Level level) {

		// The current timestamp becomes {0} in the pattern and the caller's args shift to {1}
		// onward; args must not be null.
		final Object[] newArgs = new Object[args.length + 1];
		newArgs[0] = formatNow();
		for (int i = 0; i < args.length; i++) {
			newArgs[i + 1] = args[i];
		}
		// If the key is not in the bundle, the key text itself is logged, unformatted.
		log(LogFormatter.getResource(patternKey, newArgs), level);
	}

	public void recordTimestamp(String patternKey, String dateStr) {
		final Object[] args = { dateStr };
		recordTimestamp(patternKey, args);
	}

	public void recordTimestamp(String patternKey, String dateStr, String message) {
		final Object[] args = { dateStr, message };
		recordTimestamp(patternKey, args);
	}

	public void logNow() {
		final Object[] args = { formatNow() };
		// Goes through infoPattern, so the launcher context receives it via logPattern rather than
		// log.
		infoPattern("timestamp.fmt.txt", args);
	}

	public void recordTimestampOK() {
		recordTimestamp("logOK.fmt.txt");
	}

	private SimpleDateFormat getDateFormatter() {
		return _dateFormatter;
	}

	private String formatNow() {
		synchronized (DATE) {
			DATE.setTime(System.currentTimeMillis());
			return getDateFormatter().format(DATE);
		}
	}

	public void xxxrecordTimestampMethodPoint(Object object, String method, String point) {
		if (object != null && method != null && point != null) {
			String className = object.getClass().getName();
			xxxrecordTimestampMethodPoint(className, method, point);
		}
	}

	public void xxxrecordTimestampMethodPoint(String className, String method, String point) {
		// Logged only while developer information is allowed.
		if (allowDevInfo() && className != null && method != null && point != null) {
			int dotPos = className.lastIndexOf(".");
			// The package is stripped only when the last dot is past the first character and not
			// at the end: "a.b.Foo" becomes "Foo", "Foo." stays unchanged.
			if (dotPos > 0 && (dotPos + 1) < className.length()) {
				className = className.substring(dotPos + 1);
			}
			final Object[] args = { className, method, point };
			recordTimestamp("timestampMethodPointLog.fmt.txt", args);
		}
	}

	//================= global members =================

	/**
	 * Sets whether developer information is suppressed.
	 *
	 * @param value
	 */
	public void setNoDevInfo(boolean value) {
		_noDevInfo = value;
	}

	/**
	 * @return <code>true</code> if developer information is suppressed
	 */
	public boolean isNoDevInfo() {
		return _noDevInfo;
	}

	/**
	 * @return <code>true</code> if developer information may be logged
	 */
	public boolean allowDevInfo() {
		return !isNoDevInfo();
	}
}
