package com.ralnoro.modelmanager.exception;

public class TemplateManagementException extends java.lang.Exception
{
    public TemplateManagementException() { }
    public TemplateManagementException(java.lang.String a0) { super(a0); }
    public TemplateManagementException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public TemplateManagementException(java.lang.Throwable a0) { super(a0); }
    public TemplateManagementException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
