/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.JobInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class JobInterface
{
    public void addTask(com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface a0) { }
    public void setDescription(java.lang.Object a0) { }
    public void setName(java.lang.Object a0) { }
}
