/*
 * Unchecked exception: it extends RuntimeException, so it can be thrown without a throws clause.
 * Every constructor just forwards its message and cause upward.
 */
package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class MissingProjectID extends java.lang.RuntimeException
{
    public MissingProjectID() { }
    public MissingProjectID(java.lang.String message) { super(message); }
    public MissingProjectID(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public MissingProjectID(java.lang.Throwable cause) { super(cause); }
    public MissingProjectID(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
