/*
 * Stand-in for the platform query engine's execution exception (com.ralnoro.iquery.execution2.ExecutionException),
 * which a result set listener of 020 may throw: a plain checked exception with its message and cause.
 */
package com.ralnoro.iquery.execution2;

public class ExecutionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ExecutionException(String message) { super(message); }
    public ExecutionException(String message, Throwable cause) { super(message, cause); }
    public ExecutionException(Throwable cause) { super(cause); }
}
