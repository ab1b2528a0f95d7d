package com.ralnoro.analytics.modelmanager.core;

/**
 * Thrown when a repository operation is refused for a reason that the user is told of.
 */
public class InformationException extends com.ralnoro.services.ServiceException
{
    public InformationException() { }
    public InformationException(java.lang.String a0) { super(a0); }
    public InformationException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public InformationException(java.lang.Throwable a0) { super(a0); }
    public InformationException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
