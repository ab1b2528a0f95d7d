package com.ralnoro.analytics.mfg.pam.common.logging;

import java.util.Enumeration;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * <p>
 * A utility class for managing the PAM Loggers.
 *
 */
public class LoggerUtil {

    /**
     * The Levels of logging messages supported in the framework
     */
    public enum ConfigLoggingLevel {
        /**
         * Each value's string is a log4j Level name, and derivedLog4jLevelFromConfigLevel compares
         * against these strings without regard to case.
         */
        TRACE ("TRACE"),
        DEBUG ("DEBUG"),
        INFO("INFO"),
        WARN("WARN"),
        ERROR("ERROR"),
        FATAL("FATAL");

        private final String value;

        ConfigLoggingLevel(String value) {
            this.value = value; 
        }

        public String toString() {
            return value;
        }

        public String getValue() {
            return value;
        }
    }

    private LoggerUtil() {
    }

    /**
     * Allows access to the PAM Loggers
     * @param clazz - Class that is using this Logger
     * @return Logger for the requested class
     */
    public static PAMLogger getLogger(final Class clazz) {
        Logger logger = Logger.getLogger(clazz);

        // No configured log level is available, so the logger keeps its current level
        String loggingLevel = null;
        Level logLevel = derivedLog4jLevelFromConfigLevel(loggingLevel);
        if (logLevel!= null) {
            logger.setLevel(logLevel);
        }
        // Callers get only the PAMLogger wrapper and never the log4j Logger itself.
        return new LoggerImpl(logger);
    }

    /**
     * Updates all the PAM loggers to the current logging level
     */
    public static void reInitializeLoggers() {
        // A null name derives a null level, so as written this method changes no logger.
        String loggingLevel = null;
        Level logLevel = derivedLog4jLevelFromConfigLevel(loggingLevel);
        if (logLevel!= null) {
            applyLevelToAllLoggers(logLevel);
        }
    }
    
    /*
     * Apply the loglevel to all the loggers in the PAM packages
     */
    private static void applyLevelToAllLoggers(final Level level) {
        
        // Package name up to and including "pam"
        String className = LoggerUtil.class.getName();
        // Example: in "com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil" the first "pam" starts
        // at index 22, giving "com.ralnoro.analytics.mfg.pam". Only the first occurrence of "pam" is
        // used.
        String pamPackageName = className.substring(0, className.indexOf("pam")+3);
        
        // Get the logger defined for this package
        Logger rootLogger = Logger.getLogger(pamPackageName);
            
        // Set the level of the rootLogger for this package
        synchronized(LoggerUtil.class) {
            // Loggers under this package that have no level of their own inherit it from here,
            // including loggers created later.
            rootLogger.setLevel(level);
        }

        // Now set the loglevel for all the loggers
        for (Enumeration en = Logger.getRootLogger().getLoggerRepository().getCurrentLoggers(); en != null && en.hasMoreElements();) {
            Logger configuredLogger = (Logger) en.nextElement();
            if (configuredLogger != null) {
                String loggerName = configuredLogger.getName();
                if (loggerName != null && loggerName.startsWith(pamPackageName)) {
                    // The lock only serializes setLevel calls made from this class.
                    synchronized(LoggerUtil.class) {
                        configuredLogger.setLevel(level);
                    }
                }
            }
        }
    }
    
    /*
     * Derives the Log4j Level from a configured level name.
     */
    private static Level derivedLog4jLevelFromConfigLevel(String level) {
        // Null, empty or unrecognised names return null, and callers take null to mean the level
        // is left unchanged.
        if ( (level != null) && (!"".equalsIgnoreCase(level)) ){
            if ( ConfigLoggingLevel.TRACE.toString().equalsIgnoreCase(level) ) {
                return Level.TRACE;
            } else if ( ConfigLoggingLevel.DEBUG.toString().equalsIgnoreCase(level) ) {
                return Level.DEBUG;
            } else if ( ConfigLoggingLevel.INFO.toString().equalsIgnoreCase(level) ) {
                return Level.INFO;
            } else if ( ConfigLoggingLevel.WARN.toString().equalsIgnoreCase(level) ) {
                return Level.WARN;
            } else if ( ConfigLoggingLevel.ERROR.toString().equalsIgnoreCase(level) ) {
                return Level.ERROR;
            } else if ( ConfigLoggingLevel.FATAL.toString().equalsIgnoreCase(level) ) {
                return Level.FATAL;
            }
        }

        // If we got here then return null
        return null;
    }

    /**
     * <p>
     * A PAM Logger implementation based on Log4J
     *
     */
    private static class LoggerImpl implements PAMLogger {
        private Logger logger = null;

        public LoggerImpl(Logger logger) {
            this.logger = logger;
        }

        public void debug(Object message, Throwable t) {
            // Passing the wrapper's class name lets log4j report the location as the code that
            // called the wrapper, not the wrapper itself.
            logger.log(LoggerImpl.class.getName(), Priority.DEBUG, message, t);
        }

        public void debug(Object message) {
            this.debug(message, null);
        }

        public void error(Object message, Throwable t) {
            logger.log(LoggerImpl.class.getName(), Priority.ERROR, message, t);
        }

        public void error(Object message) {
            this.error(message, null);
        }

        public void info(Object message, Throwable t) {
            logger.log(LoggerImpl.class.getName(), Priority.INFO, message, t);
        }

        public void info(Object message) {
            this.info(message, null);
        }

        public boolean isDebugEnabled() {
            return logger.isDebugEnabled();
        }

        public boolean isInfoEnabled() {
            return logger.isInfoEnabled();
        }

        public boolean isTraceEnabled() {
            return logger.isTraceEnabled();
        }

        public void warn(Object message, Throwable t) {
            logger.log(LoggerImpl.class.getName(), Priority.WARN, message, t);
        }

        public void warn(Object message) {
            this.warn(message, null);
        }

        public void trace(Object message) {
            this.trace(message, null);
        }

        public void trace(Object message, Throwable t) {
            logger.log(LoggerImpl.class.getName(), Level.TRACE, message, t);
        }
    }
}
