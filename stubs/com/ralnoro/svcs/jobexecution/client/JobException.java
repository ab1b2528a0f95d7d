// Stand-in for the platform's class (com.ralnoro.svcs.jobexecution.client.JobException).
package com.ralnoro.svcs.jobexecution.client;

public class JobException extends Exception {
    public JobException() {}
    public JobException(String message) { super(message); }
    public JobException(String message, Throwable cause) { super(message, cause); }
    private static final long serialVersionUID = 1L;
}
