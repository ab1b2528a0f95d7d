/*
 * Checked exception: methods that throw it must declare it, and callers must catch or rethrow it.
 */
package com.ralnoro.analytics.modelmanager.server;

/** The database server refused the user's credentials. */
public class UserCredentialException extends java.lang.Exception
{
    public UserCredentialException() { }
    public UserCredentialException(java.lang.String message) { super(message); }
    /**
     * Passing the cause keeps the underlying failure's stack trace attached.
     */
    public UserCredentialException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
}
