/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class JobExecutionServiceInterface
{
    public <T> T getJobResults(java.lang.String a0) { return null; }
    public <T> T getJobStatus(java.lang.String a0) { return null; }
    public <T> T getSASLogSegment(java.lang.String a0, java.lang.Object a1, int a2, int a3) { return null; }
    public <T> T submitJobAndWait(com.ralnoro.svcs.jobexecution.client.JobInterface a0) { return null; }
}
