/*
 * Routes debug, info, warning and error messages to one log4j logger named after the application
 * package, created once in the static initializer. The overloads that take arguments fill their
 * placeholders with MessageFormat only after shouldLogDebug confirms that debug output is on, so
 * formatting is skipped while debug logging is disabled.
 */
package com.ralnoro.analytics.crm.app;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * Class AppLog is a utility class for logging debug statements.
 */
public class AppLog
{
    private static org.apache.log4j.Logger _log;
    
    static {
        _log = Logger.getLogger("com.ralnoro.analytics.crm.app");
    }

    public static void logDebug(String msg) {
        _log.debug(msg);
    }
    
    /**
     * Placeholders follow MessageFormat syntax: "Loaded {0}" with arg1 = 3 gives "Loaded 3". A
     * literal apostrophe in msg must be doubled.
     */
    public static void logDebug(String msg, Object arg1) {
        if (shouldLogDebug()) {
            logDebug(MessageFormat.format(msg, new Object[] { arg1 }));
        }
    }
    
    public static void logDebug(String msg, Object arg1, Object arg2) {
        if (shouldLogDebug()) {
            logDebug(MessageFormat.format(msg, new Object[] { arg1, arg2 }));
        }
    }
    
    public static void logDebug(String msg, Object arg1, Object arg2, Object arg3) {
        if (shouldLogDebug()) {
            logDebug(MessageFormat.format(msg, new Object[] { arg1, arg2, arg3 }));
        }
    }
    
    public static void logInfo(String msg) {
      _log.info(msg);
    }
  
    public static void logWarn(String msg) {
      _log.warn(msg);
    }
    
    public static void logError(String msg) {
        _log.error(msg);
    }
    
    public static void logError(String msg, Throwable t) {
        _log.error(msg, t);
    }
    
    public static boolean shouldLogDebug() {
        return _log.isDebugEnabled();
    }

    public static boolean shouldLogInfo() {
        return _log.isInfoEnabled();
    }
}
