// Stand-in for the platform's com.ralnoro.util.ChainedException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.util;

public class ChainedException extends java.lang.Exception
{
    public ChainedException() { }
    public ChainedException(java.lang.String message) { super(message); }
    public ChainedException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public ChainedException(java.lang.Throwable cause) { super(cause); }
    public ChainedException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }

    // ---- members used by the manufacturing quality parts
    /** Prints the exception's stack trace (with its causes) to the stream. */
    public static void printStackTrace(java.lang.Throwable t, java.io.PrintStream out, boolean chained) { t.printStackTrace(out); }

    // ---- members used by the real-time decision parts
    /** The first exception of the chain: the deepest cause, or this exception when it has none. */
    public java.lang.Throwable getRootException() {
        java.lang.Throwable root = this;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        return root;
    }

    // ---- members used by the CRM core
    /** The exception that the throwable wraps (its first cause), or null. */
    public static Throwable getTargetException(Throwable t) { return t == null ? null : t.getCause(); }
    /** The innermost cause of the throwable (the throwable itself when it has none). */
    public static Throwable getRootException(Throwable t)
    {
        Throwable root = t;
        while (root != null && root.getCause() != null && root.getCause() != root) root = root.getCause();
        return root;
    }
}
