/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.Logger (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use. The loggers it hands out write through
 * java.util.logging under the name given.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.services.logging.LoggerInterface;
import java.util.logging.Level;

public class Logger
{
    public static LoggerInterface getLogger(java.lang.String name) { return new JdkLogger(java.util.logging.Logger.getLogger(name)); }

    private static final class JdkLogger implements LoggerInterface
    {
        private final java.util.logging.Logger log;

        JdkLogger(java.util.logging.Logger log) { this.log = log; }

        public boolean isDebugEnabled() { return log.isLoggable(Level.FINE); }
        public void debug(Object message) { log.fine(String.valueOf(message)); }
        public void info(Object message) { log.info(String.valueOf(message)); }
        public void warn(Object message) { log.warning(String.valueOf(message)); }
        public void warn(Object message, Throwable t) { log.log(Level.WARNING, String.valueOf(message), t); }
        public void error(Object message) { log.severe(String.valueOf(message)); }
    }
}
