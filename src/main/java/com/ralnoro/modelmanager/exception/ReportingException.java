/*
 * A checked Exception with no fields of its own. The cause-first constructor reorders its
 * arguments, so getMessage and getCause match those of the message-first one.
 */
package com.ralnoro.modelmanager.exception;

public class ReportingException extends java.lang.Exception
{
    public ReportingException() { }
    public ReportingException(java.lang.String message) { super(message); }
    public ReportingException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public ReportingException(java.lang.Throwable cause) { super(cause); }
    public ReportingException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
