package com.ralnoro.analytics.crm.error.client;

/**
 * An ApplicationException of the security checks: a session that cannot be made, a user who is
 * not in an authorized group.
 */
public class SecurityException extends ApplicationException
{
    public SecurityException(ErrorCode code)
    {
        super(code);
    }

    public SecurityException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
