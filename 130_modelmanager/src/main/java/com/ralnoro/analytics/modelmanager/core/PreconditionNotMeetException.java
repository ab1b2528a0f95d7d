package com.ralnoro.analytics.modelmanager.core;

public class PreconditionNotMeetException extends com.ralnoro.services.ServiceException
{
    public PreconditionNotMeetException() { }
    public PreconditionNotMeetException(java.lang.String a0) { super(a0); }
    public PreconditionNotMeetException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public PreconditionNotMeetException(java.lang.Throwable a0) { super(a0); }
    public PreconditionNotMeetException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
