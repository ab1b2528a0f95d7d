package com.ralnoro.modelmanager.exception;

public class ReportingException extends java.lang.Exception
{
    public ReportingException() { }
    public ReportingException(java.lang.String a0) { super(a0); }
    public ReportingException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public ReportingException(java.lang.Throwable a0) { super(a0); }
    public ReportingException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
