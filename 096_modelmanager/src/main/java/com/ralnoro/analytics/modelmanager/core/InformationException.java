package com.ralnoro.analytics.modelmanager.core;

public class InformationException extends java.lang.Exception
{
    public InformationException() { }
    public InformationException(java.lang.String a0) { super(a0); }
    public InformationException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public InformationException(java.lang.Throwable a0) { super(a0); }
    public InformationException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
