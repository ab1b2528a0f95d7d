/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.JobRetrievalException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class JobRetrievalException extends java.lang.RuntimeException
{
    public JobRetrievalException() {}
    public JobRetrievalException(String message) { super(message); }
    public JobRetrievalException(String message, Throwable cause) { super(message, cause); }
    public JobRetrievalException(Throwable cause) { super(cause); }
}
