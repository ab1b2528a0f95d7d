package com.ralnoro.analytics.mfg.warranty.webapp.lpage.util;

import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.logging.LoggerInterface;

import java.text.MessageFormat;

/**
 * Log.java
 * 
 * Facilitates tracing and debugging by providing utility methods for
 * logging.  Can log to both the SAS logging service or to System.out.
 * 
 */
public class Log {

    /**
     * Stays null until the logging service is found; initLogger tries again on every call until
     * then.
     */
    private LoggerInterface _logger = null;
    private String _name = null;

    /**
     * Constructor.
     * 
     * @param name The name of the logger.
     */
    private Log(String name) {
        _name = name;
    }
    
    /**
     * Creates a new instance using the specified name as the logger name.
     * 
     * @param name The logger name.
     */
    public static Log getInstance(String name) {

        return new Log(name);
    }

    /**
     * Creates a new instance using the name of the specified class as
     * the logger name.
     * 
     * @param aClass Name of the class to use in determining the
     *               logger name.
     */
    public static Log getInstance(Class aClass) {

        return getInstance(aClass.getName());
    }

    /**
     * Logs the specified message with FATAL severity.
     * 
     * @param message The message to log.
     */
    public void fatal(Object message) {

        // Levels are 10000 (DEBUG) to 50000 (FATAL) in steps of 10000, and getLevelString uses the
        // same values for the fallback prefix.
        log(50000, message, null);
    }

    /**
     * Logs the specified message with FATAL severity.
     * 
     * @param message The message to log.
     * @param cause The exception that is the source of this error.
     */
    public void fatal(Object message, Throwable cause) {

        log(50000, message, cause);
    }

    /**
     * Logs the specified message with ERROR severity.
     * 
     * @param message The message to log.
     */
    public void error(Object message) {

        log(40000, message, null);
    }

    /**
     * Logs the specified message with ERROR severity.
     * 
     * @param message The message to log.
     * @param cause The exception that is the source of this error.
     */
    public void error(Object message, Throwable cause) {

        log(40000, message, cause);
    }

    /**
     * Logs the specified message with WARN severity.
     * 
     * @param message The message to log.
     */
    public void warn(Object message) {

        log(30000, message, null);
    }

    /**
     * Logs the specified message with WARN severity.
     * 
     * @param message The message to log.
     * @param cause The exception that is the source of this warning.
     */
    public void warn(Object message, Throwable cause) {

        log(30000, message, cause);
    }

    /**
     * Logs the specified message with INFO severity.
     * 
     * @param message The message to log.
     */
    public void info(Object message) {

        log(20000, message, null);
    }

    /**
     * Logs the specified message with INFO severity.
     * 
     * @param message The message to log.
     * @param cause The exception that is the source of this information.
     */
    public void info(Object message, Throwable cause) {

        log(20000, message, cause);
    }

    /**
     * Logs the specified message with DEBUG severity.
     * 
     * @param message The message to log.
     */
    public void debug(Object message) {

        log(10000, message, null);
    }

    /**
     * Logs the specified message with DEBUG severity.
     * 
     * @param message The message to log.
     * @param cause The exception that is the source of this information.
     */
    public void debug(Object message, Throwable cause) {

        log(10000, message, cause);
    }

    /**
     * Logs the formatted message with DEBUG severity.
     *   
     * @param msg
     * @param arg1
     */
    public void debug(String msg, Object arg1) {

        // The message is formatted even when debug output is disabled. Single quotes in msg act as
        // MessageFormat quoting and are dropped from the output.
        debug(MessageFormat.format(msg, arg1));
    }

    /**
     * Logs the formatted message with DEBUG severity.
     *   
     * @param msg
     * @param arg1
     * @param arg2
     */
    public void debug(String msg, Object arg1, Object arg2) {

        debug(MessageFormat.format(msg, arg1, arg2));
    }

    /**
     * Logs the formatted message with DEBUG severity.
     *  
     * @param msg
     * @param arg1
     * @param arg2
     * @param arg3
     */
    public void debug(String msg, Object arg1, Object arg2, Object arg3) {

        debug(MessageFormat.format(msg, arg1, arg2, arg3));
    }
    
    /**
     * Returns whether debug logging is enabled. 
     */
    public boolean isDebugEnabled() {        
    	// Returns false while the logging service is unavailable, even though log() would still
    	// print to System.out.
    	initLogger();
    	return _logger != null && _logger.isDebugEnabled();
    }

    //------------------------------------------------------------------------
    // Private Methods
    //------------------------------------------------------------------------

    private void log(int level, Object message, Throwable cause) {
        
        // Each call retries the lookup, so while the service stays unavailable, every log call
        // prints the warning from initLogger again.
        initLogger();
        if (_logger != null) {
            _logger.log(level, message, cause);
            
            // If debug.system.out is set to true, then we will also
            // send the message to System.out
            //
            String systemOut = System.getProperty("debug.system.out");
            if (systemOut != null && systemOut.equalsIgnoreCase("true")) {
                System.out.println(message);
            }
        } else {
            // Fallback output prints cause.toString() only, not the stack trace.
            System.out.println(getLevelString(level) + message);
            if (cause != null) {
                System.out.println("causing exception: " + cause.toString());
            }
        }
    }
    
    /**
     * Initializes the service logger.
     */
    private void initLogger() {
        
        // If the logger has already been initialized, returns
        //
        if (_logger != null) {
            return;
        }
                
        // Initializes the Service Logger
        //
        try {
            // Only Exception is caught; an Error from the lookup propagates to the caller of the
            // logging method.
            _logger = CorePlatformServices.getLoggingService().getLogger(_name);
        } catch (Exception e) {
            System.out.println("WARNING: " + 
                    "Unable to retrieve logging service.  " +
                    "Using System.out for logging.");
        }
    }
    
    /**
     * Returns the string representation of the specified logging level.
     * 
     * @param level The logging level to represent.
     * 
     * @return The string representation of the specified logging level.
     */
    private String getLevelString(int level) {
        
        String rval = "";
        // An unknown level yields an empty prefix, so the message prints without a label.
        switch(level) {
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
            default:
                break;
        }
        
        return rval;
    }
}
