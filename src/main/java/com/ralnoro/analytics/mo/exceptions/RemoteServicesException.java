package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when a remote service the optimization server needs cannot be reached or is not configured.
 */
public class RemoteServicesException extends MOException
{
    private static final long serialVersionUID = 1L;
    public RemoteServicesException () {}
    public RemoteServicesException (String message)
    {
        super(message);
    }
    public RemoteServicesException (Throwable cause)
    {
        super(cause);
    }
}
