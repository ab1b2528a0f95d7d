package com.ralnoro.analytics.forecasting;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The TimingUtility class is a high performance forecasting internal utility used to generate information about the section of 
 * high performance forecasting java code that are executing at any given time.  By default this utility does nothing.  Time
 * logging is turned on through the specification of the following system properties:
 * <br><br>
 * (1) FS_TIMING - If set to true, the timing utility will write logged timing information to a filename of the format: timing-APSessionId.log
 * <br>(2) FS_TIMING_LOG_LOCATION - If FS_TIMING is set to true, this property lets you specify an alternative home path for the logs.
  */
public class TimingUtility {
    /**
     * Name of the system property that switches timing on. It is read once, when the class is
     * loaded.
     */
    public static final String FS_TIMING = "FS_TIMING";
    public static final String FS_TIMING_LOG_LOCATION = "FS_TIMING_LOG_LOCATION";

    /**
     * Fixed at class load. Setting FS_TIMING later in the run neither enables nor disables timing.
     */
    protected static boolean timingEnabled;
    protected static String optionalLocation;
    /**
     * Three states: null means the location has not been checked yet, and after a successful check
     * the result is cached here. If the check throws, this stays null, so the check runs again on
     * the next session creation.
     */
    private static Boolean canWriteToOptionalLocation = null;
    /**
     * Timing sessions keyed by session id. Within this class, entries are added only by
     * createTimingSession and removed only by close.
     */
    protected static Map timingSessions = Collections.synchronizedMap (new HashMap());

    static {
        // Any case of "true" enables timing. An unset property gives null, and
        // equalsIgnoreCase(null) is false, so timing stays off.
        timingEnabled = Boolean.TRUE.toString().equalsIgnoreCase (System.getProperty(FS_TIMING) );
        // Null when the property is unset, which canWriteToOptionalLocation treats as no
        // alternative location.
        optionalLocation = System.getProperty (FS_TIMING_LOG_LOCATION);
    }

    /**
     * Record in the specified forecasting session timing log a start time log message, including the start time, the specified
     * session message and the session message content.
     * @param forecastingSession The forecasting session being timed.
     * @param msg The global session message.
     * @param content The session message content.
     * @throws TimingUtilityException if the forecasting session has no AP session id.
     */
    public static void startTiming (ForecastingSession forecastingSession, String msg, String content)
							throws TimingUtilityException {
        // When timing is off this returns before touching the session, so forecastingSession is
        // not dereferenced.
        if (timingEnabled) {
            String sessionID = forecastingSession.getAPSessionID ();
            // A null or empty id is rejected because the id becomes both the cache key and part of
            // the log file name.
            if (sessionID == null || sessionID.length () < 1)
                throw new TimingUtilityException ("Forecasting Session does not contain reference to AP session. Timing can not be started");
            startTiming (sessionID, msg, content, null);
        }
    }

   /**
     * Record in the specified session timing log a start time log message, including the start
     * time, the specified session message and the session message content.
    * @param sessionID The id that identifies the session being timed.
     * @param msg The global session message.
     * @param content The session message content.
     * @throws TimingUtilityException
     */
    public static void startTiming (String sessionID, String msg, String content) throws TimingUtilityException {
        startTiming (sessionID, msg, content, null);
    }

    /**
     * Record in the specified session timing log a start time log message, including the start
     * time, the specified session message and the session message content.  The timing session is created
     * if it does not exist yet.
     * @param sessionID The id that identifies the session being timed.
     * @param msg The global session message.
     * @param content The session message content.
     * @param stack An exception passed on to the timing log along with the start message, may be null.
     * @throws TimingUtilityException
     */
    public static void startTiming (String sessionID, String msg, String content,
									Exception stack) throws TimingUtilityException {
        if (timingEnabled) {
            // The first start for an id creates its session. Later starts reuse the same session
            // and log file.
            TimingSession ts;
            synchronized (timingSessions) {
                ts = getTimingSession (sessionID);
                if (ts == null)
                    ts = createTimingSession (sessionID);
            }
            ts.writeTimingStartToLog (msg, content, stack);
        }
    }

    /**
     * Records a specified message in the appropriate session timing log.
     * @param session The id that identifies the session being timed.
     * @param msg The message to be written to the timing log.
     * @throws TimingUtilityException if no timing session exists for the specified session.
     */
    public static void logMessage (String session, String msg) throws TimingUtilityException {
        if (timingEnabled) {
            TimingSession ts = getTimingSession (session);
            // Unlike startTiming, this never creates a session, so startTiming must have run for
            // this id first.
            if (ts == null)
                throw new TimingUtilityException ("Missing TimingSession for " + session);
            ts.logMessage (msg);
        }
    }

    /**
     * Records end time in the appropriate forecasting session timing log and log end message.
     * @param forecastingSession The ForecastingSession being timed.
     * @throws TimingUtilityException
     */
    public static void endTiming (ForecastingSession forecastingSession) throws TimingUtilityException {
        if (timingEnabled) {
            String sessionID = forecastingSession.getAPSessionID ();
            if (sessionID == null || sessionID.length () < 1)
                throw new TimingUtilityException ("Forecasting Session does not contain reference to AP session.");
            endTiming (sessionID);
        }
    }

    /**
     * Records end time in the appropriate session timing log and log end message.
     * @param apSessionID The id of the AP session being timed.
     * @throws TimingUtilityException if no timing session exists for the specified session.
     */
    public static void endTiming (String apSessionID) throws TimingUtilityException {
        if (timingEnabled) {
            // endTiming also requires an earlier startTiming for the same id.
            TimingSession t = getTimingSession (apSessionID);
            if (t == null)
                throw new TimingUtilityException ("Missing TimingSession for " + apSessionID);
            t.logEnd ();
        }
    }

    /**
     * Writes the appropriate forecasting session log summary and removes the timing session.  This method performs no actions
     * if timing is not enabled.
     * @param session The forecasting session being closed.
     * @throws TimingUtilityException
     */
    public static void close (ForecastingSession session) throws TimingUtilityException {
        if (timingEnabled) {
            String apSessionID = session.getAPSessionID ();
            if (apSessionID == null || apSessionID.length () < 1)
                throw new TimingUtilityException ("ForecastingSession does not have reference to AP session.");
            close (apSessionID);
        }
    }

    /**
     * Writes the log summary of the specified session and removes the timing session.
     * This method performs no actions if timing is not enabled or the specified timing session can not be found.
     * @param session The id of the session being closed.
     * @throws TimingUtilityException
     */
    public static void close (String session) throws TimingUtilityException {
        if (timingEnabled) {
            synchronized (timingSessions) {
                TimingSession t = getTimingSession (session);
                // Unknown ids are ignored here, unlike in endTiming and logMessage, so closing the
                // same id twice does nothing the second time.
                if (t != null) {
                    // The summary is written before removal. After removal, a later startTiming with
                    // the same id builds a new session.
                    t.logSummary ();
                    timingSessions.remove (session);
                }
            }
        }
    }

    /**
     * Detects whether timing is enabled as set in the system properties.
     * returns true if timing is enabled, false otherwise.
     */
    public static boolean isTimingEnabled () {
        return timingEnabled;
    }

    /**
     * Retrieves a previously created timing session from cache (not the log), defined by the specified session id.
     * @param session The session id that identifies the session log.
     * @return The previously constructed TimingSession object or null if the specified session id is not found.
     */
    protected static TimingSession getTimingSession (String session) {
        return (TimingSession) timingSessions.get (session);
    }

    /**
     * Check that the optional log directory as specified in the properties is defined and whether we can write to it.
     * @return true if there is an optional location and we can write to it, false if no optional location is defined.
     * @throws TimingUtilityException thrown if the optional location is defined but can not be written to.
     */       
    private static boolean canWriteToOptionalLocation () throws TimingUtilityException {
        boolean result = false;
        // The location is checked only until a result has been cached.
        if (canWriteToOptionalLocation == null) {
            if (optionalLocation == null) {
                canWriteToOptionalLocation = new Boolean ("false");
                result = false;
            } else {
                File file = new File (optionalLocation);
                // File.canWrite is false for a path that does not exist as well as for one that
                // cannot be written, and both cases throw.
                boolean canWrite = file.canWrite ();
                if (!canWrite)
                    throw new TimingUtilityException ("Can not write to: " + optionalLocation);
                canWriteToOptionalLocation = new Boolean ("true");
                result = true;
            }
        } else {
            if (canWriteToOptionalLocation.booleanValue ())
                result = true;
            else if (!canWriteToOptionalLocation.booleanValue ())
                result = false;
        }

        return result;
    }

     /**
     * Create a TimingSession for the specified session id and insert it into the internal cache.
     * @param session The id of the session for which a TimingSession is to be constructed.
     * @return the constructed TimingSession.
     * @throws TimingUtilityException
     */
    protected static TimingSession createTimingSession (String session) throws TimingUtilityException {
        String logFileName = null;
        String homePath = null;

        // The configured location wins. Otherwise the application home path is used, and if that
        // is null an empty parent is used.
        if (canWriteToOptionalLocation ())
            homePath = optionalLocation;
        else {
            homePath = ForecastingApplicationInitializer.getApplicationHomePath ();
            if (homePath == null)
                homePath = "";
        }

        // With an empty parent, java.io.File resolves the name against a system-dependent default
        // directory. Every non-word character is stripped from the id, e.g. "AP-12.3" gives
        // "timing-AP123.log", so ids differing only in punctuation share a file name.
        File file = new File (homePath, "timing-" + session.replaceAll ("\\W*", "") + ".log");
        logFileName = file.getPath ();

        TimingSession ts = new TimingSession (session, logFileName);
        // put replaces any entry for this id, but callers here only reach this when none exists.
        timingSessions.put (session, ts);

        return ts;
    }
}
