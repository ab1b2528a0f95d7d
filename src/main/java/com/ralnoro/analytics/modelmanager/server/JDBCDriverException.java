/*
 * Checked exception whose five constructors pass message and cause straight to Exception; the
 * cause-first form reorders its arguments to the usual message, cause order.
 */
package com.ralnoro.analytics.modelmanager.server;

public class JDBCDriverException extends java.lang.Exception
{
    public JDBCDriverException() { }
    public JDBCDriverException(java.lang.String message) { super(message); }
    public JDBCDriverException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public JDBCDriverException(java.lang.Throwable cause) { super(cause); }
    public JDBCDriverException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
