/*
 * Stand-in for the time-series platform's checked exception wrapper: a checked
 * exception that carries another throwable across a remote call.
 */
package com.ralnoro.analytics.timeseries.exception;

/**
 * A checked exception that carries another throwable, so that a failure of a
 * remote or server call reaches the caller as one checked type.
 */
public class CheckedExceptionWrapper extends Exception
{
    public CheckedExceptionWrapper()
    {
        super();
    }

    public CheckedExceptionWrapper(String message)
    {
        super(message);
    }

    public CheckedExceptionWrapper(Throwable cause)
    {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public CheckedExceptionWrapper(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * The innermost cause of this exception (this exception when it has none).
     */
    public Throwable lastCause()
    {
        Throwable t = this;
        while (t.getCause() != null && t.getCause() != t)
        {
            t = t.getCause();
        }
        return t;
    }
}
