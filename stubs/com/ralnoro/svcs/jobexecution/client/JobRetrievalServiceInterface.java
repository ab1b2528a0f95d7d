/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class JobRetrievalServiceInterface
{
    public <T> T newJob() { return null; }
    public <T> T newTaskFromStoredProcessDefinition(java.lang.String a0) { return null; }
}
