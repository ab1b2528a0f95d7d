/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.JobExecutionException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class JobExecutionException extends java.lang.RuntimeException
{
    public JobExecutionException() {}
    public JobExecutionException(String message) { super(message); }
    public JobExecutionException(String message, Throwable cause) { super(message, cause); }
    public JobExecutionException(Throwable cause) { super(cause); }
}
