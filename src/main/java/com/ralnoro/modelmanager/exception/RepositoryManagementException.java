/*
 * A checked exception with no added state: callers must catch or declare it, and its constructors
 * pass message and cause to Exception, with the cause-first form reordered.
 */
package com.ralnoro.modelmanager.exception;

public class RepositoryManagementException extends java.lang.Exception
{
    public RepositoryManagementException() { }
    public RepositoryManagementException(java.lang.String message) { super(message); }
    public RepositoryManagementException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public RepositoryManagementException(java.lang.Throwable cause) { super(cause); }
    public RepositoryManagementException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
