/* Stand-in for the platform's com.ralnoro.commons.logging (outside code, not available): called members only. */
package com.ralnoro.commons.logging;

/**
 * Logs through SLF4J; a MessageId is logged as the sentence of the resource bundle named after its
 * class (with the values given), or by its name and the values where the bundle has none. A last
 * value that is an exception is logged as the exception.
 */
public class Logger {
    private final org.slf4j.Logger delegate;

    Logger(org.slf4j.Logger delegate) { this.delegate = delegate; }

    private static String text(MessageId id, Object[] args) {
        if (id == null) {
            return "null";
        }
        String format = com.ralnoro.commons.logging.util.MessageBundle.getInstance(id.getClass().getName(),
                Settings.getLoggerLocale()).getFormat(id);
        if (format.equals(id.toString())) {
            return id.name() + " " + java.util.Arrays.toString(args);
        }
        try {
            return java.text.MessageFormat.format(format, args);
        } catch (IllegalArgumentException e) {
            return format + " " + java.util.Arrays.toString(args);
        }
    }

    private static Throwable thrown(Object[] args) {
        return args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }

    public boolean isDebugEnabled() { return delegate.isDebugEnabled(); }
    public boolean isInfoEnabled() { return delegate.isInfoEnabled(); }
    public boolean isTraceEnabled() { return delegate.isTraceEnabled(); }
    public void trace(String msg, Object... args) { delegate.trace(msg, args); }
    public void debug(String msg, Object... args) { delegate.debug(msg, args); }
    public void info(String msg, Object... args) { delegate.info(msg, args); }
    public void warn(String msg, Object... args) { delegate.warn(msg, args); }
    public void error(String msg, Object... args) { delegate.error(msg, args); }
    public void debug(MessageId id, Object... args) { delegate.debug(text(id, args), thrown(args)); }
    public void info(MessageId id, Object... args) { delegate.info(text(id, args), thrown(args)); }
    public void warn(MessageId id, Object... args) { delegate.warn(text(id, args), thrown(args)); }
    public void error(MessageId id, Object... args) { delegate.error(text(id, args), thrown(args)); }
}
