// Stand-in for the platform's logger interface (com.ralnoro.services.logging.LoggerInterface).
package com.ralnoro.services.logging;

public interface LoggerInterface {
    boolean isDebugEnabled();
    void debug(Object message);
    void info(Object message);
    void warn(Object message);
    void warn(Object message, Throwable t);
    void error(Object message);
}
