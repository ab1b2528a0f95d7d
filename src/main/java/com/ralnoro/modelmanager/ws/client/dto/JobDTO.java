/*
 * Holds a job's status, project UUID, job id and action type as private strings. Each has its own
 * setter, and the class declares no getters for them.
 */
package com.ralnoro.modelmanager.ws.client.dto;

public class JobDTO
{
    public JobDTO() { }
    private java.lang.String status;
    private java.lang.String projectUuid;
    private java.lang.String jobId;
    private java.lang.String actionType;
    public void setActionType(java.lang.String actionType)
    {
        this.actionType = actionType;
    }
    public void setJobId(java.lang.String jobId)
    {
        this.jobId = jobId;
    }
    public void setProjectUuid(java.lang.String projectUuid)
    {
        this.projectUuid = projectUuid;
    }
    public void setStatus(java.lang.String status)
    {
        this.status = status;
    }
}
