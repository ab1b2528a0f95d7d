package com.ralnoro.analytics.crm.web;

import com.ralnoro.services.ServiceAttributeInterface;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.MetadataAttribute;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.LoggingServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.text.MessageFormat;

/**
 * <P>
 * This is a very basic logging facility built on the logging service found
 * through service discovery. If the system errors during service location,
 * then the log information is put in System.out.
 */
public class Log {

    /**
     * Retrieves an instance of this {@link Log}
     *
     * @param name Identifier for the source of the logging message.
     *
     * @return {@link Log} The requested instance.
     */
    public static Log getInstance(String name) {
        // Every call builds a new Log and repeats service discovery, since nothing is cached.
        return new Log(name);
    }

    /**
     * Retrieves an instance of this {@link Log}
     *
     * @param aClass {@link Class} The class associated with this logging facility.
     *
     * @return {@link Log} The requested instance.
     */
    public static Log getInstance(Class aClass) {
        return getInstance(aClass.getName());
    }

    /**
     * Log the the message at fatal level
     *
     * @param message {@link Object} The message
     */
    public void fatal(Object message) {
        // Levels run from 10000 (debug) to 50000 (fatal) in steps of 10000. They go straight to
        // the logger and must match the cases in getLevelString.
        log(50000, message, null);
    }

    /**
     * Log the the message at fatal level
     *
     * @param message {@link Object} The message
     * @param cause {@link Throwable} An associated exception
     */
    public void fatal(Object message, Throwable cause) {
        log(50000, message, cause);
    }

    /**
     * Log the the message at error level
     *
     * @param message {@link Object} The message
     */
    public void error(Object message) {
        log(40000, message, null);
    }

    /**
     * Log the the message at error level
     *
     * @param message {@link Object} The message
     * @param cause {@link Throwable} An associated exception
     */
    public void error(Object message, Throwable cause) {
        log(40000, message, cause);
    }

    /**
     * Log the the message at warn level
     *
     * @param message {@link Object} The message
     */
    public void warn(Object message) {
        log(30000, message, null);
    }

    /**
     * Log the the message at warn level
     *
     * @param message {@link Object} The message
     * @param cause {@link Throwable} An associated exception
     */
    public void warn(Object message, Throwable cause) {
        log(30000, message, cause);
    }

    /**
     * Log the the message at info level
     *
     * @param message {@link Object} The message
     */
    public void info(Object message) {
        log(20000, message, null);
    }

    /**
     * Log the the message at info level
     *
     * @param message {@link Object} The message
     * @param cause {@link Throwable} An associated exception
     */
    public void info(Object message, Throwable cause) {
        log(20000, message, cause);
    }

    /**
     * Log the the message at debug level
     *
     * @param message {@link Object} The message
     */
    public void debug(Object message) {
        if (isDebugEnabled()) {
            log(10000, message, null);
        }
    }

    /** Log the the message at debug level
     *
     * @param message {@link Object} The message
     * @param cause {@link Throwable} An associated exception
     */
    public void debug(Object message, Throwable cause) {
        if (isDebugEnabled()) {
            log(10000, message, cause);
        }
    }


    /** Log the the message at debug level
     *
     * @param msg {@link String} The debug message
     * @param arg1 {@link Object} The first argument passed to the message formatter
     */
    public void debug(String msg, Object arg1) {
        // The check skips the MessageFormat work when debug is off. For example, format("id {0}",
        // 5) gives "id 5".
        if (isDebugEnabled()) {
            debug(MessageFormat.format(msg, arg1));
        }
    }

    /** Log the the message at debug level
     *
     * @param msg {@link String} The debug message
     * @param arg1 {@link Object} The first argument passed to the message formatter
     * @param arg2 {@link Object} The second argument passed to the message formatter
     */
    public void debug(String msg, Object arg1, Object arg2) {
        if (isDebugEnabled()) {
            debug(MessageFormat.format(msg, arg1, arg2));
        }
    }

    /** Log the the message at debug level
     *
     * @param msg {@link String} The debug message
     * @param arg1 {@link Object} The first argument passed to the message formatter
     * @param arg2 {@link Object} The second argument passed to the message formatter
     * @param arg3 {@link Object} The third argument passed to the message formatter
     */
    public void debug(String msg, Object arg1, Object arg2, Object arg3) {
        if (isDebugEnabled()) {
            debug(MessageFormat.format(msg, arg1, arg2, arg3));
        }
    }

    /** Determine if the associated logger is debug enabled
     *
     * @return <code>true</code> if the is logger is debug enabled or no logger is available.
     */
    public boolean isDebugEnabled() {
        // Without a logger, debug counts as enabled, so the System.out fallback prints every
        // level.
        if (this._logger != null) {
            return this._logger.isDebugEnabled();
        }
        else {
            return true;
        }
    }

    /** Writer the message and an associated exception to the log
     *
     * @param level <code>int</code> The numeric logging level
     * @param message {@link Object} The message to writer
     * @param cause {@link Throwable} The associated exception or <code>null</code>
     */
    private void log(int level, Object message, Throwable cause) {
        // Discovery is retried on every message until it succeeds. Each failed attempt prints the
        // warning again.
        this.initLogger();
        if (this._logger != null) {
            this._logger.log(level, message, cause);
        } else {
            System.out.println(getLevelString(level) + message);
            if (cause != null) {
                System.out.println("causing exception: " + cause
                        .toString());
            }
        }
    }

    /** If the logger has not been initialized, locate the necessary services
     */
    private void initLogger() {
        // Once found, the logger is never looked up again.
        if (this._logger != null) {
            return;
        }

        try {
            // Lookup the Logger
            LoggingServiceInterface loggingService = (LoggingServiceInterface)DiscoveryService.defaultInstance()
                    .findService(new ServiceTemplate(
                                         new Class[] { LoggingServiceInterface.class }));

            // Lookup the SessionService
            ServiceAttributeInterface[] serviceAttributes = { new MetadataAttribute(null,
                            "Remote Services", "SoftwareComponent", null) };

            Class[] desiredServiceCapabilities = new Class[] { SessionServiceInterface.class };

            ServiceTemplate serviceTemplate = new ServiceTemplate(desiredServiceCapabilities,
                    serviceAttributes);

            // The logging service is found without attributes, while the session service must
            // match the "Remote Services" metadata attribute.
            SessionServiceInterface sessionService = (SessionServiceInterface)DiscoveryService.defaultInstance()
                    .findService(serviceTemplate);
            // Get the current session context from the SessionService
            SessionContextInterface currentSessionContext = sessionService.getSessionContext(
                        SecurityContextHolder.getSecurityContext().getKey());

            this._logger  = loggingService.getLogger(this._name, currentSessionContext);
        }
        catch (Exception e) {
            System.out.println(
                    "WARNING: Unable to retrieve logging service.  Using System.out for logging.");
        }
    }

    /** Convert the logging level to a string constant
     *
     * @param level <code>int</code> Integer logging constant
     *
     * @return {@link String}
     */
    private String getLevelString(int level) {
        // Unknown levels get an empty prefix.
        String rval = "";

        switch (level) {
        case 10000:
            rval = "DEBUG: ";
            break;
        case 20000:
            rval = "INFO: ";
            break;
        case 30000:
            rval = "WARN: ";
            break;
        case 40000:
            rval = "ERROR: ";
            break;
        case 50000:
            rval = "FATAL: ";
            break;
        }

        return rval;
    }

    /** Private constructor which sets its name
     *
     */
    private Log(String name) {
        this._name = name;

        // The lookup is attempted at construction, so isDebugEnabled reflects the real logger as
        // early as possible.
        this.initLogger();
    }

    /**
     * A null value means messages go to System.out.
     */
    private LoggerInterface _logger = null;

    private String _name = null;
}
