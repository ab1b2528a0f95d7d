// Stand-in for the platform's logger interface (com.ralnoro.services.logging.LoggerInterface).
package com.ralnoro.services.logging;

public interface LoggerInterface {
    boolean isDebugEnabled();
    void debug(Object message);
    void info(Object message);
    void warn(Object message);
    void warn(Object message, Throwable t);
    void error(Object message);
    // ---- members used by the warranty web application (issue 21)
    /** Logs at a level: 0 trace/debug, 1 info, 2 warn, 3 and above error. */
    default void log(int level, Object message, Throwable cause) {
        if (level <= 0) debug(message); else if (level == 1) info(message); else if (level == 2) warn(message, cause); else error(cause == null ? message : message + ": " + cause);
    }

    // ---- members used by the model-management parts (issue 19)
    default <T> T error(java.lang.Exception a0, java.lang.Exception a1) { return null; }
    default <T> T error(java.lang.Throwable a0, java.lang.Throwable a1) { return null; }
}
