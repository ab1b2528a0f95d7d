/*
 * Checked exception whose constructors forward to Exception. The no-argument form leaves both
 * message and cause null.
 */
package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class PublishUDFException extends java.lang.Exception
{
    public PublishUDFException() { }
    public PublishUDFException(java.lang.String message) { super(message); }
    public PublishUDFException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public PublishUDFException(java.lang.Throwable cause) { super(cause); }
    /**
     * The cause is taken first but stored exactly as the message-first constructor stores it.
     */
    public PublishUDFException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
