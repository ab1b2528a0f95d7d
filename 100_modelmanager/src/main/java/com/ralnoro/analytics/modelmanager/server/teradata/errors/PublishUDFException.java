package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class PublishUDFException extends java.lang.Exception
{
    public PublishUDFException() { }
    public PublishUDFException(java.lang.String a0) { super(a0); }
    public PublishUDFException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public PublishUDFException(java.lang.Throwable a0) { super(a0); }
    public PublishUDFException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
