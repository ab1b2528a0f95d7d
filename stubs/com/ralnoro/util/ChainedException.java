// Stand-in for the platform's com.ralnoro.util.ChainedException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.util;

public class ChainedException extends java.lang.RuntimeException
{
    public ChainedException() { }
    public ChainedException(java.lang.String a0) { super(a0); }
    public ChainedException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public ChainedException(java.lang.Throwable a0) { super(a0); }
    public ChainedException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }

    // ---- members used by the manufacturing quality parts (issue 21)
    /** Prints the exception's stack trace (with its causes) to the stream. */
    public static void printStackTrace(java.lang.Throwable t, java.io.PrintStream out, boolean chained) { t.printStackTrace(out); }

    // ---- members used by the query engine's exceptions (issue 24f)
    /** The exception's cause (its next exception in the chain), or null. */
    public static java.lang.Throwable getTargetException(java.lang.Throwable t) { return t == null ? null : t.getCause(); }
    /** The last exception of the chain of causes (the exception itself where it has no cause). */
    public static java.lang.Throwable getRootException(java.lang.Throwable t)
    {
        java.lang.Throwable root = t;
        while (root != null && root.getCause() != null && root.getCause() != root) root = root.getCause();
        return root;
    }
}
