package com.ralnoro.modelmanager.ws.client;

public class MMServiceException extends java.lang.Exception
{
    public MMServiceException() { }
    public MMServiceException(java.lang.String a0) { super(a0); }
    public MMServiceException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public MMServiceException(java.lang.Throwable a0) { super(a0); }
    public MMServiceException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
    private com.ralnoro.modelmanager.ws.client.types.ExceptionType exceptionType;
    public com.ralnoro.modelmanager.ws.client.types.ExceptionType getExceptionType() { return exceptionType; }
}
