/*
 * Stand-in for the manufacturing commons library's logger type
 * (com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger): the calls that the suite's code makes on it.
 */
package com.ralnoro.mfg.commons.client.logging;

public interface MfgCommonsLogger
{
    void debug(Object message);
    void debug(Object message, Throwable t);
    void error(Object message);
    void error(Object message, Throwable t);
    void info(Object message);
    void info(Object message, Throwable t);
    boolean isDebugEnabled();
    boolean isInfoEnabled();
    boolean isTraceEnabled();
    void warn(Object message);
    void warn(Object message, Throwable t);
    void trace(Object message);
    void trace(Object message, Throwable t);
}
