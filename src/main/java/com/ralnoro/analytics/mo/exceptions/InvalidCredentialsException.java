/*
 * Checked, unlike InvalidCredentialsRuntimeException, so callers must catch or declare it; it
 * wraps a message or the Throwable behind the refusal.
 */
package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when the user's credentials are refused.
 */
public class InvalidCredentialsException extends MOException
{
    private static final long serialVersionUID = 1L;
    public InvalidCredentialsException () {}
    public InvalidCredentialsException (String message)
    {
        super(message);
    }
    public InvalidCredentialsException (Throwable cause)
    {
        super(cause);
    }
}
