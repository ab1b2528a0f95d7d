/*
 * Holds one process-wide set of log level, trace level and heap-stats settings, exposed as a
 * Spring JMX managed resource. Each setter stamps lastUpdate, writes the singleton into a cache
 * under a key built from the local host name and returns a settings summary. A daemon timer, first
 * run 90 seconds after class load and then every 30 seconds, loads the trace level from
 * environment data until a record is found, then reconciles with the cached copy so that the newer
 * lastUpdate wins. It also keeps a per-thread flag that the data appender reads to suppress ERROR
 * events.
 */
package com.ralnoro.ci.services.common.log;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;
import com.ralnoro.ci.services.common.util.CacheUtil;
import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.ci.services.common.util.JmxView;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "bean:name=ciLogger", description = "Customer Intelligence diagnostic log4j logger", log = false)
public class ServiceLogger implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Key under which the data appender stores its short code describing how session and user were
     * resolved.
     */
    public static final String MDC_DEBUG_LOGGER = "sas.ci.logdebug";
    
    public static final String MDC_SESSION = "sas.session.id";
    public static final String MDC_SESSION_NAME = "Session";

    public static final String MDC_USER = "sas.user.name";
    public static final String MDC_USER_NAME = "UserName";

    public static final String MDC_LOCAL_SESSION_NAME = "LSID";
    public static final String MDC_LOCAL_SESSION = "sas.local.session.id";
    /**
     * Prefix of the cache key; cacheKey appends the local host name, giving one entry per host
     * name.
     */
    private static final String CFG_REC = "com.ralnoro.ci.svcs.log.jmx.config.rcd";

    private String cacheKey = null;

    /**
     * Declared before the static block below, so the singleton exists before the timer task is
     * scheduled.
     */
    private static final ServiceLogger instance = new ServiceLogger();

    private long lastUpdate = 0L;
    /**
     * Seeded from the log4j root logger's level at construction; getLevel maps the stored int back
     * to a Level.
     */
    private int level = Logger.getRootLogger().getLevel().toInt();
    // trace levels: 9=High, 7=Medium, 0=Off
    private volatile int traceLevel = 0;
    private boolean logHeapStats = false;

    /**
     * Presence of any value, not its truth, means suppressed; setSuppressErrorLogs(false) removes
     * the value instead of storing false.
     */
    private static ThreadLocal<Boolean> suppressErrorLogs = new ThreadLocal<Boolean>();
    /**
     * Transient, so a copy read back from the cache has null here; update reads only the
     * singleton's own flag.
     */
    transient private Boolean initialized = false;

    private static final long INTERVAL = 30 * 1000;// 30 seconds
    private static final long DELAY = 90 * 1000; // 90 seconds
    /**
     * Created as a daemon timer, so it does not keep the JVM running.
     */
    private static final Timer timer = new Timer(true);
    /**
     * Checked at the start of each update; while true, the timer keeps firing but every run
     * returns at once.
     */
    private volatile static boolean forceDisableTimer = false;
    static { // start initialization/synchronization thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                instance.update();
            }
        }, DELAY, INTERVAL);
    }

    public static void forceDisableTimer(boolean v){
        forceDisableTimer = v; 
    }
    
    public static ServiceLogger instance() {
        return instance;
    }

    public int getTraceLevel() {
        return traceLevel;
    }

    /**
     * Snaps any input to 9, 7 or 0: 12 becomes 9, 8 becomes 7, and 5 or a negative value becomes
     * 0.
     */
    public String setTraceLevel(final int lvl) {
        if (lvl >= 9) {
            traceLevel = 9;
        } else if (lvl >= 7) {
            traceLevel = 7;
        } else {
            traceLevel = 0;
        }
        distributeChanges();
        return settingsInfo();
    }

    /**
     * Level setters store the log4j int code, which getLevel and settingsInfo read back.
     */
    public String setLevelToOff() {
        level = Level.OFF.toInt();
        distributeChanges();
        return settingsInfo();
    }

    public String setLevelToWarn() {
        level = Level.WARN.toInt();
        distributeChanges();
        return settingsInfo();
    }

    public String setLevelToFatal() {
        level = Level.FATAL.toInt();
        distributeChanges();
        return settingsInfo();
    }

    public String setLevelToInfo() {
        level = Level.INFO.toInt();
        distributeChanges();
        return settingsInfo();
    }

    public String setLevelToDebug() {
        level = Level.DEBUG.toInt();
        distributeChanges();
        return settingsInfo();
    }

    public String setLevelToAll() {
        level = Level.ALL.toInt();
        distributeChanges();
        return settingsInfo();
    }

    public String setLevelToTrace() {
        level = Level.TRACE.toInt();
        distributeChanges();
        return settingsInfo();
    }

    public String setTraceHigh() {
        traceLevel = 9;
        distributeChanges();
        return settingsInfo();
    }

    public String setTraceOff() {
        traceLevel = 0;
        distributeChanges();
        return settingsInfo();
    }

    public String setTraceMedium() {
        traceLevel = 7;
        distributeChanges();
        return settingsInfo();
    }

    /**
     * Renders the four fields as name and value pairs through JmxView; on any failure it prints
     * the trace and returns Not available.
     */
    public String settingsInfo() {
        try {
            return JmxView.createView("Service Logger field values ",
                    new String[] { "lastUpdate", new Date(lastUpdate).toString(), "level", Level.toLevel(level).toString(),
                            "traceLevel", Integer.toString(traceLevel), "logHeapStats", Boolean.toString(logHeapStats) });
        } catch (Exception e) {
            e.printStackTrace();
            return "Not available";
        }
    }

    /**
     * Acts only when a service context is available. The MA_debugMessageLevel property must be an
     * Integer or the cast throws and is caught; initialized becomes true only after a record loads
     * without error, so the timer retries on later runs.
     */
    private void initialize() {
        try {
            if (ServiceContext.isAvailable()) {
                final EnvironmentDataServiceImpl es = new EnvironmentDataServiceImpl();
                final EnvironmentRecord rec = es.loadEnvironmentData();
                if (rec != null) {
                    final Object tl = rec.getEnvironmentProperties().get("MA_debugMessageLevel");
                    if (null != tl) {
                        traceLevel = (Integer) tl;
                    }
                    initialized = Boolean.TRUE;
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unmatched values fall back to INFO; for example WARN_INT returns WARN, and 7 returns
     * Trace.MEDIUM.
     */
    public Level getLevel() {
        switch (level) {
        case Integer.MAX_VALUE:
            return Level.OFF;
        case Level.INFO_INT:
            return Level.INFO;

        case Level.ALL_INT:
            return Level.ALL;

        case Level.DEBUG_INT:
            return Level.DEBUG;

        case Level.TRACE_INT:
            return Level.TRACE;

        case Level.ERROR_INT:
            return Level.ERROR;

        case Level.FATAL_INT:
            return Level.FATAL;

        case Level.WARN_INT:
            return Level.WARN;

        case 0:
            return Trace.OFF;

        case 7:
            return Trace.MEDIUM;

        case 9:
            return Trace.HIGH;
        default:
            return Level.INFO;

        }
    }


    public boolean isLogHeapStats() {
        return logHeapStats;
    }

    public String setLogHeapStats(final boolean logHeapStats) {
        this.logHeapStats = logHeapStats;
        distributeChanges();
        return settingsInfo();
    }

    /**
     * Built once and then reused; synchronized so a timer run and a JMX setter cannot both build
     * it. A failed host lookup propagates to the caller, and the callers catch it.
     */
    synchronized private String cacheKey() throws Exception {
        if (null == cacheKey) {
            cacheKey = CFG_REC + InetAddress.getLocalHost().getHostName();
        }
        return cacheKey;
    }

    /**
     * Synchronizes the logging settings with the distributed cache in a clustered environment.
     */
    private void update() {
        if (forceDisableTimer) { 
            return; 
        }
        
        try {
            // Nothing happens until the application context is loaded.
            if (ContextHolder.isContextLoaded()) {
                if (!initialized) {
                    initialize();
                }
                try {
                    // Presence of this Spring Data GemFire class is the test for the cache;
                    // without it the sync step is skipped silently.
                    Class.forName("org.springframework.data.gemfire.config.ParsingUtils"); //is gemfire available?
                    ServiceLogger master = (ServiceLogger) CacheUtil.get(cacheKey());
                    // An empty cache or newer local settings push this instance, and newer cached
                    // settings are copied in under the instance lock; with local 2000 and cached
                    // 1000 the local copy is pushed, and with equal stamps nothing changes.
                    if (master == null || instance.lastUpdate > master.lastUpdate) {
                        CacheUtil.put(cacheKey(), instance);
                    } else if (master.lastUpdate > instance.lastUpdate) {
                        synchronized (instance) {
                            instance.lastUpdate = master.lastUpdate;
                            instance.level = master.level;
                            instance.traceLevel = master.traceLevel;
                            instance.logHeapStats = master.logHeapStats;
                        }
                    }
                } catch (ClassNotFoundException ex) { // if gemfire is not available we just skip this step.
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void distributeChanges() {
        try {
            // Stamped before the put, so if the put fails the newer local time makes the next
            // update push the settings again.
            instance.lastUpdate = System.currentTimeMillis();
            CacheUtil.put(cacheKey(), instance);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * True when the current trace level, converted by Trace.getLevel, is at least Trace.MEDIUM.
     */
    public static boolean isDebugEnabled() {
        final ServiceLogger service = ServiceLogger.instance();
        final Trace level = Trace.getLevel( service.getTraceLevel() );
        return level.isGreaterOrEqual( Trace.MEDIUM );
    }
    
    /**
     * Same test, but against a Level supplied by the caller instead of MEDIUM.
     */
    public static boolean isDebugEnabled(Level l) {
        final ServiceLogger service = ServiceLogger.instance();
        final Trace level = Trace.getLevel( service.getTraceLevel() );
        return level.isGreaterOrEqual( l );
    }
    
    /**
     * Set or remove suppression of ERROR level logging through the CI appender for the current thread.
     * 
     * @param b true to suppress error level logs, false to remove the suppression
     */
    public static void setSuppressErrorLogs(boolean b) {
        if(b) {
            suppressErrorLogs.set(b);
        } else {
            suppressErrorLogs.remove();
        }
    }
    
    /**
     * Any stored value counts as suppressed for this thread until setSuppressErrorLogs(false)
     * removes it.
     */
    public static boolean isSuppressedErrorLogs() {
        return null != suppressErrorLogs.get();
    }


}
