/*
 * Stand-in for the platform query engine's execution exception (com.ralnoro.iquery.execution2.ExecutionException),
 * which a result set listener of 020 may throw: one of the engine's exceptions (020's IQueryServicesException: a
 * message or message formatter, the reasons and the root exception).
 */
package com.ralnoro.iquery.execution2;

import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.util.impl.MessageFormatter;

public class ExecutionException extends IQueryServicesException
{
    private static final long serialVersionUID = 1L;

    public ExecutionException(String message) { super(message); }
    public ExecutionException(String message, Throwable cause) { super(message, cause); }
    public ExecutionException(Throwable cause) { super(cause); }
    public ExecutionException(MessageFormatter message) { super(message); }
    public ExecutionException(MessageFormatter message, Throwable cause) { super(message, cause); }
}
