/* Stand-in for the platform's com.ralnoro.commons.logging (outside code, not available): called members only. */
package com.ralnoro.commons.logging;

public final class LoggerFactory {
    private LoggerFactory() { }

    public static Logger getLogger(Class<?> type) { return new Logger(org.slf4j.LoggerFactory.getLogger(type)); }
    public static Logger getLogger(String name) { return new Logger(org.slf4j.LoggerFactory.getLogger(name)); }
}
