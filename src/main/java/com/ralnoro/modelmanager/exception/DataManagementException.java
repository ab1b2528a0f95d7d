/*
 * A checked Exception subclass with no extra state. Its constructors forward message and cause to
 * Exception, and the cause-first one reorders them for super.
 */
package com.ralnoro.modelmanager.exception;

public class DataManagementException extends java.lang.Exception
{
    public DataManagementException() { }
    public DataManagementException(java.lang.String message) { super(message); }
    public DataManagementException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public DataManagementException(java.lang.Throwable cause) { super(cause); }
    public DataManagementException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
