package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when the user's session is no longer valid.
 */
public class InvalidSessionException extends MOException
{
    private static final long serialVersionUID = 1L;
    public InvalidSessionException () {}
    public InvalidSessionException (String message)
    {
        super(message);
    }
}
