package com.ralnoro.modelmanager.exception;

public class DataManagementException extends java.lang.Exception
{
    public DataManagementException() { }
    public DataManagementException(java.lang.String a0) { super(a0); }
    public DataManagementException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public DataManagementException(java.lang.Throwable a0) { super(a0); }
    public DataManagementException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
