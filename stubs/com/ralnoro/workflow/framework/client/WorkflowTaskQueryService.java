// Stand-in for the platform's workflow engine's task query service (com.ralnoro.workflow.framework.client.WorkflowTaskQueryService):
// no workflow engine is installed here, so a work list query refuses.
package com.ralnoro.workflow.framework.client;

public class WorkflowTaskQueryService
{
    public WorkflowTaskQueryService() { }
    public <T> T queryWorkListDetails(com.ralnoro.workflow.framework.client.WorkListQueryOptions options, boolean a1, boolean a2, java.lang.Object a3, java.lang.Object a4, java.lang.Object a5) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
}
