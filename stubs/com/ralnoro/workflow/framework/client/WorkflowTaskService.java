// Stand-in for the platform's workflow engine's task service (com.ralnoro.workflow.framework.client.WorkflowTaskService): no workflow
// engine is installed here, so the members that change a workflow's tasks (nominate, setDataObjects, stop) refuse.
package com.ralnoro.workflow.framework.client;

/**
 * Apart from the three refusing members, each call here does nothing: delete returns normally, and
 * the others return null without reaching any engine.
 */
public class WorkflowTaskService
{
    public WorkflowTaskService() { }
    public <T> T claim(java.lang.String processId) { return null; }
    public <T> T createDataObjects(java.lang.String taskId, java.util.Set dataObjects) { return null; }
    public void delete(java.lang.String processId) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {  }
    public <T> T getDetails(java.lang.String processId) { return null; }
    public <T> T nominate(java.lang.String processId, com.ralnoro.workflow.framework.client.Participant participant) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
    public <T> T perform(java.lang.String processId, java.lang.Object value, java.lang.String transitionPath) { return null; }
    public <T> T release(java.lang.String processId) { return null; }
    public <T> T removeParticipants(java.lang.String processId, java.util.Set participants) { return null; }
    public <T> T setDataObjects(java.lang.Object taskId, com.ralnoro.workflow.framework.client.TaskDataMap dataMap) { return null; }
    public <T> T setDataObjects(java.util.Set dataObjects) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
    public <T> T stop(java.lang.String processId) { throw new WorkflowServiceException(WorkflowDefinitionService.NOT_INSTALLED); }
}
