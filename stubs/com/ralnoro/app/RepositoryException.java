/*
 * Stand-in for the platform's com.ralnoro.app.RepositoryException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.app;

public class RepositoryException extends java.lang.RuntimeException
{
    public RepositoryException() {}
    public RepositoryException(String message) { super(message); }
    public RepositoryException(String message, Throwable cause) { super(message, cause); }
    public RepositoryException(Throwable cause) { super(cause); }
}
