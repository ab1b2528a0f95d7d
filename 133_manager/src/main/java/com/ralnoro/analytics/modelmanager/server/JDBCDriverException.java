package com.ralnoro.analytics.modelmanager.server;

public class JDBCDriverException extends java.lang.Exception
{
    public JDBCDriverException() { }
    public JDBCDriverException(java.lang.String a0) { super(a0); }
    public JDBCDriverException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public JDBCDriverException(java.lang.Throwable a0) { super(a0); }
    public JDBCDriverException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
