// Stand-in for the platform's logger interface (com.ralnoro.services.logging.LoggerInterface).
package com.ralnoro.services.logging;

public interface LoggerInterface {
    boolean isDebugEnabled();
    void debug(Object message);
    void info(Object message);
    void warn(Object message);
    void warn(Object message, Throwable t);
    void error(Object message);
    // ---- members used by the warranty web application
    /** Logs at a level: 0 trace/debug, 1 info, 2 warn, 3 and above error. */
    default void log(int level, Object message, Throwable cause) {
        if (level <= 0) debug(message); else if (level == 1) info(message); else if (level == 2) warn(message, cause); else error(cause == null ? message : message + ": " + cause);
    }

    // ---- members used by the model-management parts
    default <T> T error(java.lang.Exception source, java.lang.Exception exception) { return null; }
    default <T> T error(java.lang.Throwable source, java.lang.Throwable exception) { return null; }

    // ---- members used by the CRM core's loggers: the platform logger's outputs, levels and
    // message forms (a source object with a message and/or a throwable); here they go to the members above.
    default void addArmOutput() { }
    default void addConsoleOutput(String name, String pattern) { }
    default void addConsoleOutput(String name) { }
    default void addFileOutput(String name, String pattern) throws java.io.IOException { }
    default void addFileOutput(String name) throws java.io.IOException { }
    default void addSocketOutput(String host, int port, String pattern) { }
    default void addSocketOutput(String host, int port) { }
    default void removeAllOutputs() { }
    default void removeArmOutput() { }
    default void removeConsoleOutput(String name) { }
    default void removeFileOutput(String name) { }
    default void removeSocketOutput(String host, int port) { }
    default void debug(Object source, String message, Throwable throwable) { debug(message); }
    default void debug(Object source, String message) { debug(message); }
    default void debug(Object source, Throwable exception) { debug(exception); }
    default void info(Object source, String message, Throwable throwable) { info(message); }
    default void info(Object source, String message) { info(message); }
    default void info(Object source, Throwable exception) { info(exception); }
    default void warn(Object source, String message, Throwable throwable) { warn(message, throwable); }
    default void warn(Object source, String message) { warn(message); }
    default void error(Object source, String message, Throwable throwable) { error(message + ": " + throwable); }
    default void error(Object source, String message) { error(message); }
    default void error(Object source, Throwable exception) { error(exception); }
    default void fatal(Object source, String message, Throwable throwable) { error(source, message, throwable); }
    default void fatal(Object source, String message) { error(message); }
    default void fatal(Object source, Throwable exception) { error(exception); }
    default void fatal(Object source) { error(source); }
    default void log(int level, Object source, String message, Throwable throwable) { log(level, message, throwable); }
    default void log(int level, Object source, String message) { log(level, message, (Throwable) null); }
    default void log(int level, Object source) { log(level, source, (Throwable) null); }
    default MessageCount getMessageCount() { return new MessageCount(); }
    default int getPriority() { return 0; }
    default void setPriority(int level) { }
    default boolean isChained() { return false; }
    default void setChained(boolean chained) { }
    default boolean isMessageCounting() { return false; }
    default void setMessageCounting(boolean counting) { }
    default boolean isDebugEnabled(String name) { return isDebugEnabled(); }
    default boolean isInfoEnabled() { return true; }
    default boolean isInfoEnabled(String name) { return true; }
    default boolean isLevelEnabled(int level, String name) { return isLevelEnabled(level); }
    default boolean isLevelEnabled(int level) { return true; }
}
