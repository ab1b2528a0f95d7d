/*
 * Holds descriptive strings for one scheduled job: the servers, recurrence, location, name and id,
 * each filled through its own setter. Only jobId and jobName can also be read back through
 * getters.
 */
package com.ralnoro.modelmanager.data.vo;

public class ScheduleSummaryVO
{
    public ScheduleSummaryVO() { }
    /**
     * All seven fields are plain String references that start null, and no setter checks its
     * argument for null or blank values.
     */
    private java.lang.String schedulingServer;
    private java.lang.String recurrence;
    private java.lang.String location;
    private java.lang.String jobName;
    private java.lang.String jobId;
    private java.lang.String batchServer;
    private java.lang.String applicationServer;
    public void setApplicationServer(java.lang.String applicationServer)
    {
        this.applicationServer = applicationServer;
    }
    public void setBatchServer(java.lang.String batchServer)
    {
        this.batchServer = batchServer;
    }
    /**
     * No default is assigned, so this returns null until setJobId has been called.
     */
    public java.lang.String getJobId()
    {
        return jobId;
    }
    public void setJobId(java.lang.String jobId)
    {
        this.jobId = jobId;
    }
    public java.lang.String getJobName()
    {
        return jobName;
    }
    public void setJobName(java.lang.String jobName)
    {
        this.jobName = jobName;
    }
    public void setLocation(java.lang.String location)
    {
        this.location = location;
    }
    public void setRecurrence(java.lang.String recurrence)
    {
        this.recurrence = recurrence;
    }
    public void setSchedulingServer(java.lang.String schedulingServer)
    {
        this.schedulingServer = schedulingServer;
    }
}
