// Stand-in for the platform's com.ralnoro.workflow.framework.client.WorkflowTaskQueryService (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class WorkflowTaskQueryService
{
    public WorkflowTaskQueryService() { }
    public <T> T queryWorkListDetails(com.ralnoro.workflow.framework.client.WorkListQueryOptions a0, boolean a1, boolean a2, java.lang.Object a3, java.lang.Object a4, java.lang.Object a5) { return null; }
}
