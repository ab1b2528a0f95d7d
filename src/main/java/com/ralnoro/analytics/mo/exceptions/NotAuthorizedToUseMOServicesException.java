package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when the user signing on is not allowed to use the optimization services.
 */
public class NotAuthorizedToUseMOServicesException extends MOException
{
    private static final long serialVersionUID = 1L;
    public NotAuthorizedToUseMOServicesException () {}
    public NotAuthorizedToUseMOServicesException (String message)
    {
        super(message);
    }
    public NotAuthorizedToUseMOServicesException (Throwable cause)
    {
        super(cause);
    }
}
