// Stand-in for the platform's com.ralnoro.workflow.framework.client.WorkflowDefinitionService (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class WorkflowDefinitionService
{
    public WorkflowDefinitionService() { }
    public <T> T getWorkflowDefinitionbyTaskId(java.lang.String a0) { return null; }
    public <T> T getWorkflowDefinitions(com.ralnoro.workflow.framework.client.QueryOptions a0) { return null; }
    public <T> T startWorkflowbyId(java.lang.String a0, java.lang.Object a1, java.lang.String a2) { return null; }
}
