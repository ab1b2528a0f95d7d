package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class MissingCounterException extends java.lang.Exception
{
    public MissingCounterException() { }
    public MissingCounterException(java.lang.String a0) { super(a0); }
    public MissingCounterException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public MissingCounterException(java.lang.Throwable a0) { super(a0); }
    public MissingCounterException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
