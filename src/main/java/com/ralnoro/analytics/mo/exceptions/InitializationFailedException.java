/*
 * Signals failed initialization either with a message or with the underlying Throwable handed to
 * MOException's cause constructor.
 */
package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when the optimization server's initialization fails.
 */
public class InitializationFailedException extends MOException
{
    private static final long serialVersionUID = 1L;
    public InitializationFailedException () {}
    public InitializationFailedException (String message)
    {
        super(message);
    }
    public InitializationFailedException (Throwable cause)
    {
        super(cause);
    }
}
