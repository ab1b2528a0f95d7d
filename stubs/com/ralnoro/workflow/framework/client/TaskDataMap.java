// Stand-in for the platform's com.ralnoro.workflow.framework.client.TaskDataMap (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class TaskDataMap
{
    public TaskDataMap() { }
    public <T> T add(java.lang.String path, java.lang.String value) { return null; }
    public <T> T put(java.lang.String path, java.lang.String value) { return null; }
    public <T> T put(java.lang.String path, long value) { return null; }
}
