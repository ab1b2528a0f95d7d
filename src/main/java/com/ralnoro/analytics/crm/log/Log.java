package com.ralnoro.analytics.crm.log;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

/**
 * Central logging class.
 *
 */

public final class Log {

    /**
     * A debug(int, ...) message is written only when its level is at or below the shared debug
     * message level, so lower numbers appear more often. At the default of 5, levels 0, 1, 3 and 5
     * pass, while 7 and 9 do not.
     */
    public static final Integer DEBUGLEVEL_ALWAYS = 0;

    public static final Integer DEBUGLEVEL_VERYLOW = 1;

    public static final Integer DEBUGLEVEL_LOW = 3;

    public static final Integer DEBUGLEVEL_DEFAULT = 5;

    public static final Integer DEBUGLEVEL_HIGH = 7;

    public static final Integer DEBUGLEVEL_VERYHIGH = 9;

    private CILogger _logger;

    /**
     * Per instance and only ever switched on; see getTaskIdentifier.
     */
    private boolean _prependThreadIdentifier = false;

    /**
     * Static, so one setting applies to every Log in the JVM. Volatile, so a change made by
     * setDebugMessageLevel is seen by other threads without locking.
     */
    private static volatile Integer _debugMessageLevel = DEBUGLEVEL_DEFAULT;

    // log level constants
    public static final String LOGLEVELDEBUG = "debug"; //$NON-NLS-1$

    public static final String LOGLEVELINFO = "info"; //$NON-NLS-1$

    public static final String LOGLEVELWARN = "warn"; //$NON-NLS-1$

    public static final String LOGLEVELFATAL = "fatal"; //$NON-NLS-1$

    public static final String LOGLEVELERROR = "error"; //$NON-NLS-1$

    private String _name;

    /**
     * Logger constructor.
     *
     * @param name
     *            Name for log.
     */
    public Log(String name) {
        _name = name;
        // No SID, so the platform logger is requested without a user session context.
        _logger = new CILogger(null, name, false);
    }

    /**
     * The constructor for a user logger
     *
     * @param name
     *            the name of the log
     * @param sid
     *            the sid of the user who owns this log
     */
    public Log(String name, SID sid) {
        _name = name;
        _logger = new CILogger(sid, name, false);
    }

    /**
     * Logger constructor.
     *
     * @param name
     *            Name for log.
     * @param useSimple
     *            true to use only the simple logger.
     */
    public Log(String name, boolean useSimple) {
        _name = name;
        _logger = new CILogger(null, name, useSimple);
    }

    /**
     * Return logger name.
     *
     * @return String
     */
    public String getName() {
        return _name;
    }

    /**
     * Return logger name.
     *
     * @return String
     */
    @Override
    public String toString() {
        return _name;
    }

    /* Delegate Methods */

    /**
     * Fatal message.
     *
     * @param message
     *            The message to log.
     */
    public void fatal(Object message) {
        // String concatenation turns a null message into the text "null" rather than failing.
        _logger.fatal(getTaskIdentifier() + message);

    }

    /**
     * Fatal message.
     *
     * @param message
     *            The message to log.
     * @param cause
     *            The throwable to log.
     */
    public void fatal(Object message, Throwable cause) {
        fatal(handleLoggingWithThrowable(message, cause));
    }

    /**
     * Fatal message.
     *
     * @param msg
     *            The message.
     * @param arg1
     *            The first value prefixed to the message.
     * @param arg2
     *            The second value prefixed to the message.
     */
    public void fatal(String msg, Object arg1, Object arg2) {
        fatal(formatMessage(msg, arg1, arg2));
    }

    /**
     * Error message.
     *
     * @param message
     *            The message to log.
     */
    public void error(Object message) {
        _logger.error(getTaskIdentifier() + message);

    }

    /**
     * Error message.
     *
     * @param message
     *            The message to log.
     * @param cause
     *            The throwable to log.
     */
    public void error(Object message, Throwable cause) {
        // 40000 is the error priority: log only the cause messages
        if (_logger.getPriority() == 40000) {
            error(extractCauses(message, cause));
        } else {
            // Any other priority, including the 20000 reported without a platform logger, logs the
            // full stack trace.
            error(handleLoggingWithThrowable(message, cause));
        }
    }

    /**
     * Error message.
     *
     * @param msg
     *            The message.
     * @param arg1
     *            The first value prefixed to the message.
     * @param arg2
     *            The second value prefixed to the message.
     */
    public void error(String msg, Object arg1, Object arg2) {
        error(formatMessage(msg, arg1, arg2));
    }

    /**
     * Error message.
     *
     * @param msg
     *            The message.
     * @param cause
     *            The throwable to log.
     * @param arg1
     *            The first value prefixed to the message.
     * @param arg2
     *            The second value prefixed to the message.
     */
    public void error(String msg, Throwable cause, Object arg1, Object arg2) {
        error(formatMessage(msg, arg1, arg2), cause);
    }

    /**
     * Warn message.
     *
     * @param message
     *            The message to log.
     */
    public void warn(Object message) {

        _logger.warn(getTaskIdentifier() + message);

    }

    /**
     * Warn message.
     *
     * @param message
     *            The message to log.
     * @param cause
     *            The throwable to log.
     */
    public void warn(Object message, Throwable cause) {
        warn(handleLoggingWithThrowable(message, cause));
    }

    /**
     * Warn message.
     *
     * @param msg
     *            The message.
     * @param arg1
     *            The first value prefixed to the message.
     * @param arg2
     *            The second value prefixed to the message.
     */
    public void warn(String msg, Object arg1, Object arg2) {
        warn(formatMessage(msg, arg1, arg2));
    }

    /**
     * Warn message.
     *
     * @param msg
     *            The message.
     * @param cause
     *            The throwable to log.
     * @param arg1
     *            The first value prefixed to the message.
     * @param arg2
     *            The second value prefixed to the message.
     */
    public void warn(String msg, Throwable cause, Object arg1, Object arg2) {
        warn(formatMessage(msg, arg1, arg2), cause);
    }

    /**
     * Info message.
     *
     * @param message
     *            The message to log.
     */
    public void info(Object message) {

        _logger.info(getTaskIdentifier() + message);

    }

    /**
     * Info message.
     *
     * @param message
     *            The message to log.
     * @param cause
     *            The throwable to log.
     */
    public void info(Object message, Throwable cause) {

        info(handleLoggingWithThrowable(message, cause));
    }

    /**
     * Info message.
     *
     * @param msg
     *            The message.
     * @param arg1
     *            The first value prefixed to the message.
     * @param arg2
     *            The second value prefixed to the message.
     */
    public void info(String msg, Object arg1, Object arg2) {
        info(formatMessage(msg, arg1, arg2));
    }

    /**
     * Debug message.
     *
     * @param message
     *            The message to log.
     */
    public void debug(Object message) {

        // Debug output is filtered here, not by the underlying logger. The default debug level
        // must be within the shared level, and the platform logger must report 10000 as enabled.
        // Without a platform logger, debug messages are therefore never written.
        if (isDebugEnabled()) {

            _logger.debug(getTaskIdentifier() + message);

        }
    }

    /**
     * Debug message.
     *
     * @param message
     *            The message to log.
     * @param cause
     *            The throwable to log.
     */
    public void debug(Object message, Throwable cause) {

        debug(handleLoggingWithThrowable(message, cause));

    }

    /** Debug message with the throwable's stack trace (a text message and a throwable pick this form). */
    public void debug(String message, Throwable cause) {
        debug((Object) message, cause);
    }

    /**
     * Debug message.
     *
     * @param debugLevel
     *            see Log.java for debug levels.
     *            Log#DEBUGLEVEL_VERYLOW etc.
     * @param message
     *            The message to log.
     * @param cause
     *            The throwable to log.
     */
    public void debug(int debugLevel, String message, Throwable cause) {
        // The stack trace is rendered before the level check, so that cost is paid even when the
        // message is dropped.
        debug(debugLevel, handleLoggingWithThrowable(message, cause));
    }

    /**
     * Debug message.
     *
     * @param debugLevel
     *            see Log.java for debug levels.
     *            Log#DEBUGLEVEL_VERYLOW etc.
     * @param message
     *            The message to log.
     */
    public void debug(int debugLevel, String message) {
        if (isDebugEnabled(debugLevel)) {
            _logger.debug(getTaskIdentifier() + message);

        }
    }

    /**
     * Debug message with arguments: with any, the message is a MessageFormat pattern
     * ("{0} of {1}", 3, 5 gives "3 of 5"); with none it is logged as it stands.
     */
    public void debug(int debugLevel, String message, Object... args) {
        if (isDebugEnabled(debugLevel)) {
            debug(debugLevel, args == null || args.length == 0 ? message : MessageFormat.format(message, args));
        }
    }

    /**
     * Debug message.
     *
     * @param msg
     *            The message.
     * @param arg1
     *            The value prefixed to the message.
     */
    public void debug(String msg, Object arg1) {
        debug(formatMessage(msg, arg1));
    }

    /**
     * Debug message.
     *
     * @param msg
     *            The message.
     * @param arg1
     *            The first value prefixed to the message.
     * @param arg2
     *            The second value prefixed to the message.
     */
    public void debug(String msg, Object arg1, Object arg2) {
        debug(formatMessage(msg, arg1, arg2));
    }

    /**
     * Debug message.
     *
     * @param msg
     *            The message pattern.
     * @param arg1
     *            The value of this is inserted into the message in the position
     *            numbered zero.
     * @param arg2
     *            The value of this is inserted into the message in the position
     *            numbered one.
     * @param arg3
     *            The value of this is inserted into the message in the position
     *            numbered two.
     */
    public void debug(String msg, Object arg1, Object arg2, Object arg3) {
        // Unlike the other overloads, arguments fill {0}, {1} and {2} in the pattern. For example,
        // ("read {0} of {1}", 3, 10, null) gives "read 3 of 10". MessageFormat treats a single
        // quote as an escape, so a literal quote in msg must be doubled. Formatting happens before
        // the debug check.
        debug(MessageFormat.format(msg, new Object[] { arg1, arg2, arg3 }));
    }

    /**
     * Return true if debug logging is enabled for this logger.
     *
     * @return boolean
     */
    /**
     * Trace output is the finest debug output: it is written, through the debug channel, only at
     * the highest debug level.
     */
    public boolean isTraceEnabled() {
        return isDebugEnabled(DEBUGLEVEL_VERYHIGH.intValue());
    }

    public void trace(Object message) {
        if (isTraceEnabled()) {
            _logger.debug(getTaskIdentifier() + message);
        }
    }

    public void trace(Object message, Throwable cause) {
        trace(handleLoggingWithThrowable(message, cause));
    }

    public boolean isDebugEnabled() {
        return isDebugEnabled(EnvironmentDataDO.DEFAULT_DEBUG_MESSAGE_LEVEL
                .intValue());
    }

    /**
     * Return true if debug logging is enabled for this logger.
     *
     * @param level
     *            The debug level
     * @return boolean
     */
    public boolean isDebugEnabled(int level) {

        // 10000 is the debug priority
        boolean enabled = level <= getDebugMessageLevel().intValue()
                && _logger.isLevelEnabled(10000);

        return enabled;

    }

    /**
     * Return true if info logging is enabled for this logger.
     *
     * @return boolean
     */
    public boolean isInfoEnabled() {
        // These level checks all return false without a platform logger, because
        // CILogger.isLevelEnabled does.
        return _logger.isLevelEnabled(20000);
    }

    /**
     * Return true if warn logging is enabled for this logger.
     *
     * @return boolean
     */
    public boolean isWarnEnabled() {
        return _logger.isLevelEnabled(30000);
    }

    /**
     * Return true if error logging is enabled for this logger.
     *
     * @return boolean
     */
    public boolean isErrorEnabled() {
        return _logger.isLevelEnabled(40000);
    }

    /**
     * Return true if fatal logging is enabled for this logger.
     *
     * @return boolean
     */
    public boolean isFatalEnabled() {
        return _logger.isLevelEnabled(50000);
    }

    /**
     * Handle throwable logging.
     *
     * @param toLog
     *            the object to log
     * @param t
     *            the throwable to log
     * @return String
     */
    public static String handleLoggingWithThrowable(Object toLog, Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // println ends the text with the line separator even when t is null. A null toLog becomes
        // "null".
        pw.println(String.valueOf(toLog));
        if (t != null) {
            t.printStackTrace(pw);
        }
        pw.flush();
        String rv = sw.toString();
        pw.close();

        return rv;
    }

    /**
     * Appends the messages of the throwable and all of its causes to the
     * message.
     *
     * @param message
     *            the message
     *
     * @param t
     *            the throwable look through
     *
     * @return String
     */
    public static String extractCauses(Object message, Throwable t) {
        // message must be non-null, because toString is called on it directly.
        StringBuffer buff = new StringBuffer(message.toString());
        if (t != null) {
            // Put the message from the caused by on a line of its own.
            buff.append("\n");
        }

        // Each throwable in the chain adds one tab-indented line, and a null getMessage is written
        // as "null". Example: "load failed" with an IOException("disk") caused by
        // EOFException("eof") gives "load failed\n\tCaused by: disk\n\tCaused by: eof\n".
        while (t != null) {
            buff.append("\tCaused by: "); //$NON-NLS-1$
            buff.append(t.getMessage());
            buff.append("\n"); //$NON-NLS-1$
            t = t.getCause();
        }
        return buff.toString();
    }

    /**
     * Prefixes the message with the argument in brackets.
     *
     * @param msg
     *            the message
     * @param arg1
     *            the value prefixed to the message.
     * @return String
     */
    private String formatMessage(String msg, Object arg1) {
        // Example: ("saved", 42) gives "[42] - saved". A null argument prints as "null".
        StringBuffer formattedMessage = new StringBuffer();
        formattedMessage.append("["); //$NON-NLS-1$
        formattedMessage.append(arg1);
        formattedMessage.append("] - "); //$NON-NLS-1$
        formattedMessage.append(msg);
        return formattedMessage.toString();
    }

    /**
     * Prefixes the message with the arguments in brackets.
     *
     * @param msg
     *            the message
     * @param arg1
     *            the first value prefixed to the message.
     * @param arg2
     *            the second value prefixed to the message.
     * @return String
     */
    private String formatMessage(String msg, Object arg1, Object arg2) {
        // Example: ("saved", "u1", 3) gives "[u1, 3] - saved".
        StringBuffer formattedMessage = new StringBuffer();
        formattedMessage.append("["); //$NON-NLS-1$
        formattedMessage.append(arg1);
        formattedMessage.append(", "); //$NON-NLS-1$
        formattedMessage.append(arg2);
        formattedMessage.append("] - "); //$NON-NLS-1$
        formattedMessage.append(msg);
        return formattedMessage.toString();
    }

    /**
     * @param e
     *            the exception to print out.
     * @param logLevel
     *            the logLevel you want it written to. ie debug, info, error,
     *            etc
     */
    public void dumpStack(Exception e, String logLevel) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (e != null) {
            e.printStackTrace(pw);
        }
        pw.flush();
        StringBuffer sb = new StringBuffer(4096);

        sb.append("!!!Exception: "); //$NON-NLS-1$
        // With a null exception the header reads "!!!Exception: null" and no trace follows.
        sb.append(e != null ? e.getMessage() : null);
        sb.append("\n"); //$NON-NLS-1$
        sb.append(sw.toString());

        // Level names are matched case-sensitively against the constants. Null, or any other name,
        // reaches the final branch and is written at warn.
        if (Log.LOGLEVELDEBUG.equals(logLevel)) {
            if (isDebugEnabled()) {
                debug(sb);
            }
        } else if (Log.LOGLEVELINFO.equals(logLevel)) {
            if (isInfoEnabled()) {
                info(sb);
            }
        } else if (Log.LOGLEVELWARN.equals(logLevel)) {
            if (isWarnEnabled()) {
                warn(sb);
            }
        } else if (Log.LOGLEVELERROR.equals(logLevel)) {
            if (isErrorEnabled()) {
                error(sb);
            }
        } else if (Log.LOGLEVELFATAL.equals(logLevel)) {
            if (isFatalEnabled()) {
                fatal(sb);
            }
        } else {
            // default to warn
            if (isWarnEnabled()) {
                warn(sb);
            }
        }

    }

    /**
     * @return Get an identifier for the current thread.
     */
    private String getTaskIdentifier() {
        if (!_prependThreadIdentifier) {
            return ""; //$NON-NLS-1$
        }

        // The tag is the thread name's hash in upper-case hex, not a unique id, so threads with
        // the same name share a tag. A thread named "main" gives "TID[3305B9] ", and a negative
        // hash gives eight hex digits.
        return "TID[" //$NON-NLS-1$
                + Integer
                        .toHexString(Thread.currentThread().getName().hashCode())
                        .toUpperCase() + "] "; //$NON-NLS-1$
    }

    /**
     * Turns on Thread Identifiers. For instance, the same thread can be
     * identified in a log file by a tag like 'TID[371EAB48]'.
     */
    public void enablePrependThreadIdentifier() {
        _prependThreadIdentifier = true;
    }

    /**
     * Sets the debug message level.
     *
     * @param value
     *            The debug message level.
     */
    public static void setDebugMessageLevel(int value) {
        // Takes effect for every Log instance, including ones already created.
        _debugMessageLevel = value;
    }

    /**
     * Returns the debug message level.
     *
     * @return Returns the debug message level.
     */
    public static Integer getDebugMessageLevel() {
        return _debugMessageLevel;
    }

}
