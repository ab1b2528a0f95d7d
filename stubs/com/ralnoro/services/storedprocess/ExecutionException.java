/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.ExecutionException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.storedprocess;

public class ExecutionException extends java.lang.RuntimeException
{
    public ExecutionException() {}
    public ExecutionException(String message) { super(message); }
    public ExecutionException(String message, Throwable cause) { super(message, cause); }
    public ExecutionException(Throwable cause) { super(cause); }
}
