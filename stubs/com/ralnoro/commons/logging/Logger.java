/* Stand-in for the platform's com.ralnoro.commons.logging (outside code, not available): called members only. */
package com.ralnoro.commons.logging;

/** Logs through SLF4J; a MessageId is logged by its name. */
public class Logger {
    private final org.slf4j.Logger delegate;

    Logger(org.slf4j.Logger delegate) { this.delegate = delegate; }

    private static String text(MessageId id) { return id == null ? "null" : id.name(); }

    public boolean isDebugEnabled() { return delegate.isDebugEnabled(); }
    public boolean isInfoEnabled() { return delegate.isInfoEnabled(); }
    public boolean isTraceEnabled() { return delegate.isTraceEnabled(); }
    public void trace(String msg, Object... args) { delegate.trace(msg, args); }
    public void debug(String msg, Object... args) { delegate.debug(msg, args); }
    public void info(String msg, Object... args) { delegate.info(msg, args); }
    public void warn(String msg, Object... args) { delegate.warn(msg, args); }
    public void error(String msg, Object... args) { delegate.error(msg, args); }
    public void debug(MessageId id, Object... args) { delegate.debug(text(id) + " {}", args); }
    public void info(MessageId id, Object... args) { delegate.info(text(id) + " {}", args); }
    public void warn(MessageId id, Object... args) { delegate.warn(text(id) + " {}", args); }
    public void error(MessageId id, Object... args) { delegate.error(text(id) + " {}", args); }
}
