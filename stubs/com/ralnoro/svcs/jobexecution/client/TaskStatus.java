/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.TaskStatus (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class TaskStatus
{
    public <T> T getCompletionCode() { return null; }
    public <T> T getException() { return null; }
}
