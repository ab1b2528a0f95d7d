/*
 * Checked exception, so any method that throws it must declare or catch it. Each constructor only
 * passes its message and cause on to Exception.
 */
package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class MissingCounterException extends java.lang.Exception
{
    public MissingCounterException() { }
    public MissingCounterException(java.lang.String message) { super(message); }
    public MissingCounterException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public MissingCounterException(java.lang.Throwable cause) { super(cause); }
    /**
     * The cause comes first here but is passed on as message then cause, same as the constructor
     * above.
     */
    public MissingCounterException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
