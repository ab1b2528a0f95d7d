/*
 * Stand-in for the platform's com.ralnoro.svcs.audit.client.ActionExecutor (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.audit.client;

public class ActionExecutor
{
    public void setExecutorName(java.lang.String a0) { }
    public void setExecutorType(java.lang.String a0) { }
}
