/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.TaskResults (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class TaskResults
{
    public java.util.Map<String, Object> getOutputParameters() { return java.util.Collections.emptyMap(); }
}
