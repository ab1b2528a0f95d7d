package com.ralnoro.analytics.modelmanager.server;

public class PersistenceException extends java.lang.Exception
{
    public PersistenceException() { }
    public PersistenceException(java.lang.String a0) { super(a0); }
    public PersistenceException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public PersistenceException(java.lang.Throwable a0) { super(a0); }
    public PersistenceException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
