// Stand-in for the platform's workflow engine's definition service (com.ralnoro.workflow.framework.client.WorkflowDefinitionService):
// no workflow engine is installed here, so the members that list and start workflows refuse.
package com.ralnoro.workflow.framework.client;

public class WorkflowDefinitionService
{
    /** The refusal of the workflow engine's services. */
    public static final String NOT_INSTALLED = "No workflow engine is installed here: workflow definitions, instances and work lists are not available";

    public WorkflowDefinitionService() { }
    public <T> T getWorkflowDefinitionbyTaskId(java.lang.String taskId) { return null; }
    public <T> T getWorkflowDefinitions(com.ralnoro.workflow.framework.client.QueryOptions options) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
    public <T> T startWorkflowbyId(java.lang.String definitionId, java.lang.Object value, java.lang.String label) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
}
