// Stand-in for the platform's com.ralnoro.workflow.framework.client.WorkflowCommon (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class WorkflowCommon
{
    public WorkflowCommon() { }
    public java.lang.String getDescription() { return null; }
    public <T> T getId() { return null; }
    public java.lang.String getLabel() { return null; }
}
