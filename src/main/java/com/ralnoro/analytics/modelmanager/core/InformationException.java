package com.ralnoro.analytics.modelmanager.core;

/**
 * Thrown when a repository operation is refused for a reason that the user is told of.
 */
public class InformationException extends com.ralnoro.services.ServiceException
{
    public InformationException() { }
    public InformationException(java.lang.String message) { super(message); }
    public InformationException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public InformationException(java.lang.Throwable cause) { super(cause); }
    public InformationException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
