package com.ralnoro.analytics.mo.exceptions;

/**
 * Failure reported by the marketing automation (CRM core) services; callers catch it beside
 * MOException, so it is not one.
 */
public class MAException extends Exception
{
    private static final long serialVersionUID = 1L;
    public MAException () {}
    public MAException (String message)
    {
        super(message);
    }
}
