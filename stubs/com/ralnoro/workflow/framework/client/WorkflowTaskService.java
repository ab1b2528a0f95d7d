// Stand-in for the platform's workflow engine's task service (com.ralnoro.workflow.framework.client.WorkflowTaskService): no workflow
// engine is installed here, so the members that change a workflow's tasks (nominate, setDataObjects, stop) refuse.
package com.ralnoro.workflow.framework.client;

public class WorkflowTaskService
{
    public WorkflowTaskService() { }
    public <T> T claim(java.lang.String a0) { return null; }
    public <T> T createDataObjects(java.lang.String a0, java.util.Set a1) { return null; }
    public void delete(java.lang.String a0) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {  }
    public <T> T getDetails(java.lang.String a0) { return null; }
    public <T> T nominate(java.lang.String a0, com.ralnoro.workflow.framework.client.Participant a1) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
    public <T> T perform(java.lang.String a0, java.lang.Object a1, java.lang.String a2) { return null; }
    public <T> T release(java.lang.String a0) { return null; }
    public <T> T removeParticipants(java.lang.String a0, java.util.Set a1) { return null; }
    public <T> T setDataObjects(java.lang.Object a0, com.ralnoro.workflow.framework.client.TaskDataMap a1) { return null; }
    public <T> T setDataObjects(java.util.Set a0) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
    public <T> T stop(java.lang.String a0) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
}
