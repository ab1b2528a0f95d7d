// Stand-in for the platform's com.ralnoro.workflow.framework.client.TaskInfo (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class TaskInfo
{
    public TaskInfo() { }
    public <T> T getId() { return null; }
}
