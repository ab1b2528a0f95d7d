package com.ralnoro.modelmanager.exception;

public class RepositoryManagementException extends java.lang.Exception
{
    public RepositoryManagementException() { }
    public RepositoryManagementException(java.lang.String a0) { super(a0); }
    public RepositoryManagementException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public RepositoryManagementException(java.lang.Throwable a0) { super(a0); }
    public RepositoryManagementException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
