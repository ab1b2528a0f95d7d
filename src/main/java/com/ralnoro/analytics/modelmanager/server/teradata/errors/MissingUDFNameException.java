/*
 * Checked exception whose constructors only forward message and cause to Exception. Callers must
 * declare or handle it.
 */
package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class MissingUDFNameException extends java.lang.Exception
{
    public MissingUDFNameException() { }
    public MissingUDFNameException(java.lang.String message) { super(message); }
    public MissingUDFNameException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public MissingUDFNameException(java.lang.Throwable cause) { super(cause); }
    /**
     * The reversed argument order still yields the same message and cause as the String-first
     * form.
     */
    public MissingUDFNameException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
