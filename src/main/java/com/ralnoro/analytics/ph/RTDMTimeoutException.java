package com.ralnoro.analytics.ph;

/**
 * The time that an event or a flow is allowed ran out before its execution completed.
 */
public class RTDMTimeoutException extends RTDMException
{
    private static final long serialVersionUID = 1L;

    public RTDMTimeoutException(String message)
    {
        super(message);
    }
}
