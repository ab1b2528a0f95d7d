/*
 * A service failure for an unmet precondition that carries a message, a cause or both; the (cause,
 * message) constructor hands them on in the same order as (message, cause).
 */
package com.ralnoro.analytics.modelmanager.core;

public class PreconditionNotMeetException extends com.ralnoro.services.ServiceException
{
    public PreconditionNotMeetException() { }
    public PreconditionNotMeetException(java.lang.String message) { super(message); }
    public PreconditionNotMeetException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public PreconditionNotMeetException(java.lang.Throwable cause) { super(cause); }
    public PreconditionNotMeetException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
