package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when the analytics server's code that a stored process runs fails.
 */
public class SASCodeFailedException extends MOException
{
    private static final long serialVersionUID = 1L;
    public SASCodeFailedException () {}
    public SASCodeFailedException (String message)
    {
        super(message);
    }
}
