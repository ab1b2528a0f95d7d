/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.JobSubmissionException (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class JobSubmissionException extends java.lang.RuntimeException
{
    public JobSubmissionException() {}
    public JobSubmissionException(String message) { super(message); }
    public JobSubmissionException(String message, Throwable cause) { super(message, cause); }
    public JobSubmissionException(Throwable cause) { super(cause); }
}
