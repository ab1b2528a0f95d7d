package com.ralnoro.analytics.crm.log;

import com.ralnoro.analytics.crm.security.client.SID;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory for creating log instances.
 *
 */
public final class LoggingService {

    protected static LoggingService _instance = new LoggingService();

    /**
     * Maps each SID, matched by equals and hashCode, to its own map of log name to Log. This map
     * is guarded by its own monitor, and each inner map by its own lock.
     */
    private final Map _logsBySid = new HashMap();

    private LoggingService() {
    }

    /**
     * Returns the singleton instance of this factory.
     *
     * @return LoggingService
     */
    public static synchronized LoggingService getInstance() {

        return _instance;

    }

    /**
     * Gets the log object using the specified name, which is
     * usually (but not always) a Java classname.
     *
     * @param name
     *            the logger name.
     * @return Log
     */
    public final Log getLog(String name) {
        // Returns a new Log on every call. Only the SID overload caches.
        return new Log(name);
    }

    /**
     * Gets the log object named after the class.
     */
    public final Log getLog(Class<?> c) {
        return getLog(c.getName());
    }

    /**
     * Gets the log object using the specified name, which is
     * usually (but not always) a Java classname.
     *
     * @param name
     *            the logger name.
     * @param useSimple
     *            true to use only the simple logger.
     * @return Log
     */
    public final Log getLog(String name, boolean useSimple) {
        return new Log(name, useSimple);
    }

    /**
     * Gets a logger for the SID and log name
     *
     * @param sid
     *            the current user session the logger is for
     * @param logName
     *            the logger name
     * @return a logger for use by that user.
     */
    public final Log getLog(SID sid, String logName) {

        // get the current map of logs for this user
        Map userLogs;
        // The outer lock is held only to find or create the user's map, so lookups for different
        // users do not wait on each other.
        synchronized (_logsBySid) { // synchronize access to the map of maps
            userLogs = (Map) _logsBySid.get(sid);
            if (userLogs == null) {
                userLogs = new HashMap();
                _logsBySid.put(sid, userLogs);
            }
        }

        Log log;
        // Lookup and insert share one lock, so concurrent callers for the same SID and name
        // receive the same Log.
        synchronized (userLogs) {

            // get the requested named logger
            log = (Log) userLogs.get(logName);

            // if it doesnt exist, create it.
            if (log == null) {
                log = new Log(logName, sid);
                userLogs.put(logName, log);
            }
        }

        return log;

    }

    /**
     * removes a particular log for a particular user
     *
     * @param sid
     *            the user
     * @param logName
     *            the name of the log
     */
    public final void removeLog(SID sid, String logName) {
        Map userLogs;
        synchronized (_logsBySid) { // synchronize access to the map of maps
            userLogs = (Map) _logsBySid.get(sid);
        }
        if (userLogs != null) {
            synchronized (userLogs) {
                // The user's map stays in place even when this empties it.
                userLogs.remove(logName);
            }
        }
    }

    /**
     * removes all logs for a user
     *
     * @param sid
     *            the user whose logs should be removed.
     */
    public final void removeUserLogs(SID sid) {

        Map userLogs;
        synchronized (_logsBySid) {
            userLogs = (Map) _logsBySid.remove(sid);
        }
        if (userLogs != null) {
            synchronized (userLogs) {
                userLogs.clear();
            }
        }

    }

}
