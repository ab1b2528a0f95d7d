// Stand-in for the platform's workflow engine's definition service (com.ralnoro.workflow.framework.client.WorkflowDefinitionService):
// no workflow engine is installed here, so the members that list and start workflows refuse.
package com.ralnoro.workflow.framework.client;

public class WorkflowDefinitionService
{
    /** The refusal of the workflow engine's services. */
    public static final String NOT_INSTALLED = "No workflow engine is installed here: workflow definitions, instances and work lists are not available";

    public WorkflowDefinitionService() { }
    public <T> T getWorkflowDefinitionbyTaskId(java.lang.String a0) { return null; }
    public <T> T getWorkflowDefinitions(com.ralnoro.workflow.framework.client.QueryOptions a0) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
    public <T> T startWorkflowbyId(java.lang.String a0, java.lang.Object a1, java.lang.String a2) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
}
