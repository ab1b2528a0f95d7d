package com.ralnoro.analytics.modelmanager.core;

public class UDFPublishException extends java.lang.Exception
{
    public UDFPublishException() { }
    public UDFPublishException(java.lang.String a0) { super(a0); }
    public UDFPublishException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public UDFPublishException(java.lang.Throwable a0) { super(a0); }
    public UDFPublishException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
