package com.ralnoro.analytics.mfg.pam.common.logging;

import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

/**
 * <p>
 * A class interface for calling a PAM logger. For an implementation, please see the {@link LoggerUtil}.
 *
 */
public interface PAMLogger extends MfgCommonsLogger {

    void debug(Object message);
    void debug(Object message, Throwable t);
    void error(Object message);
    void error(Object message, Throwable t);
    void info(Object message);
    void info(Object message, Throwable t);
    /**
     * Callers can check these first and skip building costly messages when the level is off.
     */
    boolean isDebugEnabled();
    boolean isInfoEnabled();
    boolean isTraceEnabled();
    void warn(Object message);
    void warn(Object message, Throwable t);
    void trace(Object message);
    void trace(Object message, Throwable t);

}
