/*
 * Filters each log4j event, tags it with session and user data in the MDC, and forwards it to
 * every appender attached to it by name. append first drops DEBUG events when hideDebugWhenOff is
 * set and the trace level is below medium, and drops ERROR events while the current thread
 * suppresses them. A per-thread flag in LogContext marks the outermost append, so events logged
 * again on the same thread during relaying are forwarded without rebuilding or clearing the MDC.
 * After relaying, the outer call removes the keys it added, and heap statistics may be logged at
 * most once every 30 seconds.
 */
package com.ralnoro.ci.services.common.log;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.util.SystemStatsUtil;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.spi.AppenderAttachable;
import org.apache.log4j.spi.LoggingEvent;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This appender works primarily as a filter: it adds session and user information to the diagnostic context
 * and relays each logging event to the appenders attached to it.
 */
public class CIDataAppender extends AppenderSkeleton implements AppenderAttachable {
    /**
     * Value stored under the local session key when no session id is found and that key is empty.
     */
    private static final String NONE = "none";
    /**
     * MDC keys this appender owns; preAppend clears them before filling them and postAppend clears
     * them again after relaying.
     */
    private static final String[] EXTRA = {ServiceLogger.MDC_SESSION, ServiceLogger.MDC_USER, ServiceLogger.MDC_LOCAL_SESSION, ServiceLogger.MDC_DEBUG_LOGGER};
    /**
     * Static, so one timestamp is shared by every instance; writeHeapStats compares against it to
     * throttle heap lines.
     */
    private static long lastStats = System.currentTimeMillis();

    private static final String LOG_NAME = CIDataAppender.class.getName();

    /**
     * Appenders keyed by name, so adding a second appender with the same name replaces the first;
     * the concurrent map lets relay iterate while appenders are added or removed.
     */
    private final Map<String, Appender> appendersByName = new ConcurrentHashMap<String, Appender>();
    /**
     * preAppend returns early for events whose logger name equals LOG_NAME, so this class's own
     * heap stats messages leave the MDC untouched.
     */
    private final Logger log = Logger.getLogger(LOG_NAME);
    private boolean hideDebugWhenOff = false;

    public CIDataAppender() {

    }

    public CIDataAppender(boolean isActive) {
        super(isActive);
    }

    @Override
    public void append(final LoggingEvent le) {
        // there are two circumstances were we want to suppress messages depending on the log level.
        //do not log a debug level message if trace log level is below medium
        //do not log an error level message if error logs are suppressed for the current thread
        if( getHideDebugWhenOff() && Level.DEBUG.equals( le.getLevel() ) ) {
            final ServiceLogger service = ServiceLogger.instance();
            final Trace level = Trace.getLevel( service.getTraceLevel() );
            if( !level.isGreaterOrEqual( Trace.MEDIUM ) ) {
                return;
            }
        } else if( Level.ERROR.equals(le.getLevel()) && ServiceLogger.isSuppressedErrorLogs() ) {
            return;
        }
        // Set only by the call that raised the loop flag, so only that call runs postAppend and
        // clears the flag.
        boolean outer = false;
        try {
            if(!isLoopProtected()) {
                setLoopProtected(); // loop protection;
                outer = true;
                preAppend( le );
            }
            // Relaying happens for nested calls too, so events logged while an attached appender
            // runs still reach every appender, only without a freshly built MDC.
            relay( le );
            if(ServiceLogger.instance().isLogHeapStats()) {
                writeHeapStats();
            }            
        } catch(Throwable t) {
            // Any failure, including one from an attached appender, is printed to standard error
            // instead of reaching the code that logged the event.
            t.printStackTrace();
        } finally {
            // The nested try clears the loop flag even if postAppend throws; otherwise later
            // events on this thread would skip preAppend.
            try {
                if(outer) {
                    postAppend();
                }
            } finally {
                if(outer) {
                    clearLoopProtected(); // loop protection;
                }
            }
        }
    }

    /**
     * Relay the logging event to each of the appenders.
     *
     * @param le
     */
    private void relay(final LoggingEvent le) {
        for (final Appender appender : appendersByName.values()) {
            if (null != appender) {
                appender.doAppend(le);
            }
        }
    }

    /**
     * Modify current diagnostic context to include additional information.
     *
     * @param le current logging event.
     */
    private boolean preAppend(final LoggingEvent le) {
        // Records the path taken as a short code, for example N-SvcCtxt-S-T when a session was
        // found; once the try is entered, the finally block stores it under the debug MDC key.
        StringBuilder dbg = new StringBuilder(16);

        if (null != le && LOG_NAME.equals(le.getLoggerName())) {
            return false;
        }
        try {
            // Values left over from an earlier event on this thread are removed first, so an event
            // without a session cannot inherit another one's session or user.
            for( String key : EXTRA ) {
                MDC.remove( key );
            }

            String sess = null;
            String user = null;
            dbg.append("N-");
            final SecurityContext sc = SecurityContextHolder.getContext();
            // The service context is consulted only when the authentication is not anonymous (or
            // there is no security context) and ServiceContext.isAvailableNoCreate reports one.
            if((sc == null || !(sc.getAuthentication() instanceof AnonymousAuthenticationToken)) && ServiceContext.isAvailableNoCreate() ) {
                try {
                    dbg.append("SvcCtxt-");
                    final ServiceContext serviceContext = ServiceContext.get();
                    sess = serviceContext.getSessionId();
                    if(sess != null) {
                        user = serviceContext.getUserContext().getName();
                        dbg.append("S-");
                    } else {
                        dbg.append("_-");
                    }
                } catch (Throwable t) {
                    // A failure here is only recorded as ex-, and the user lookup falls through to
                    // the Spring Security context below.
                    dbg.append("ex-");
                } // this can throw a throwable when not inside of a normal webapp context.
            }
            // Falls back to the authentication name, then to its principal cast to String when the
            // name is null or empty; a principal that is not a String throws and ends in the ex!
            // branch.
            if( null == user && sc != null ) {
                dbg.append("SC-");
                if(null == sc.getAuthentication()) {
                    dbg.append("N-");
                } else {
                    user = sc.getAuthentication().getName();
                    if (user == null || user.length() == 0) {
                        user = (String)sc.getAuthentication().getPrincipal();
                    }
                }
            }
           

            // Session and user keys are written only when a session id was found; append ignores
            // the returned boolean.
            if(sess != null) {
                dbg.append("T");
                MDC.put(ServiceLogger.MDC_SESSION, sess);
                MDC.put(ServiceLogger.MDC_USER, user);
                return true;
            } else {
                dbg.append("F");
                final String localSession = (String) MDC.get(ServiceLogger.MDC_LOCAL_SESSION);
                if(null == localSession) {
                    MDC.put(ServiceLogger.MDC_LOCAL_SESSION, NONE);
                }
            }
        } catch (Throwable t) {
            dbg.append("ex!");
            return false;
        } finally {
            MDC.put(ServiceLogger.MDC_DEBUG_LOGGER, dbg.toString());
        }
        return false;
    }

    /**
     * Logs nothing until more than 30000 ms have passed since the last write recorded in the
     * shared lastStats.
     */
    private synchronized void writeHeapStats() throws Exception {
        if(System.currentTimeMillis() - lastStats > 30000) {
            lastStats = System.currentTimeMillis();
            log.debug(SystemStatsUtil.getHeapStats());
        }
    }

    /**
     * Remove the added entries from the current diagnostic context.
     */
    private void postAppend() {
        try {
            // Removes all four keys, including the local session id, so nothing added for this
            // event stays on the thread.
            for( String key : EXTRA ) {
                MDC.remove( key );
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Only detaches the attached appenders; it does not call close on them.
        appendersByName.clear();
    }

    @Override
    public boolean requiresLayout() {
        // Returns false because formatting is left to the attached appenders.
        return false;
    }

    @Override
    public void addAppender(Appender appender) {
        // Appenders without a name are ignored because the map is keyed by name.
        if (null != appender && null != appender.getName()) {
            appendersByName.put(appender.getName(), appender);
        }
    }

    @Override
    public Enumeration getAllAppenders() {
        return Collections.enumeration(appendersByName.values());
    }

    @Override
    public Appender getAppender(String name) {
        return appendersByName.get(name);
    }

    @Override
    public boolean isAttached(Appender appender) {
        // containsValue scans every attached appender.
        return appendersByName.containsValue(appender);
    }

    @Override
    public void removeAllAppenders() {
        appendersByName.clear();
    }

    @Override
    public void removeAppender(Appender appender) {
        if (null != appender && null != appender.getName()) {
            appendersByName.remove(appender.getName());
        }
    }

    @Override
    public void removeAppender(String name) {
        appendersByName.remove(name);
    }

    public void setHideDebugWhenOff(boolean value) {
        hideDebugWhenOff = value;
    }

    public boolean getHideDebugWhenOff() {
        return hideDebugWhenOff;
    }

    /**
     * Loop protection is the per-thread flag in LogContext, so any other code setting or clearing
     * that flag affects this appender as well.
     */
    private static boolean isLoopProtected() {
        return LogContext.isInLogger();
    }

    private static void setLoopProtected() {
        LogContext.setInLogger(true);
    }

    private static void clearLoopProtected() {
        LogContext.clearInLogger();
    }

}
