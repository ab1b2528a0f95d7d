/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.JobStatus (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class JobStatus
{
    public <T> T getStatusForTask(java.lang.Object a0) { return null; }
}
