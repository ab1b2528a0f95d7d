package com.ralnoro.analytics.mo.exceptions;

/**
 * Failure reported by the marketing automation (CRM core) services.
 */
public class MAException extends MOException
{
    private static final long serialVersionUID = 1L;
    public MAException () {}
    public MAException (String message)
    {
        super(message);
    }
}
