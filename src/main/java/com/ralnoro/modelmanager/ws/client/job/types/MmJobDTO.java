/*
 * Describes one model job as a serializable bundle for the job service: its identity, project and
 * version, the locations and versions of its code, log and output, its action type, dates, status,
 * WebDAV place, workspace server and log summary. Most fields are write-only here. Only jobId,
 * jobName, logLocation, logSummary, logVersion, outputLocation, outputVersion and the code list
 * can be read back. The code list has no setter, so callers fill the list that getSASCodes
 * returns.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

public class MmJobDTO implements java.io.Serializable
{
    public MmJobDTO() { }
    /**
     * This field and status, startDate and endDate are typed Object, so any value is accepted;
     * nothing here checks what type it is.
     */
    private java.lang.Object workspaceServer;
    private java.lang.String webDavPath;
    private java.lang.String webDavID;
    private java.lang.String versionUuid;
    private java.lang.String versionName;
    private java.lang.Object status;
    private java.lang.Object startDate;
    /**
     * Stays null until getSASCodes first runs, and from then on holds the same list for the
     * object's life.
     */
    private java.util.List<java.lang.String> sASCodes;
    private java.lang.String projectUuid;
    private java.lang.String projectName;
    private java.lang.String outputVersion;
    private java.lang.String outputLocation;
    private java.lang.String logVersion;
    /**
     * The job's log flags as an MmLogSummary; null until setLogSummary is called.
     */
    private com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary logSummary;
    private java.lang.String logLocation;
    private java.lang.String jobUuid;
    private java.lang.String jobName;
    private java.lang.String jobId;
    private java.lang.Object endDate;
    private java.lang.String codeVersion;
    private java.lang.String codeLocation;
    /**
     * Takes any string. MMJobConstants holds two action-type constants, but this setter does not
     * compare the value against them.
     */
    private java.lang.String actionType;
    public void setActionType(java.lang.String actionType)
    {
        this.actionType = actionType;
    }
    public void setCodeLocation(java.lang.String codeLocation)
    {
        this.codeLocation = codeLocation;
    }
    public void setCodeVersion(java.lang.String codeVersion)
    {
        this.codeVersion = codeVersion;
    }
    public void setEndDate(java.lang.Object endDate)
    {
        this.endDate = endDate;
    }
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
    public void setJobUuid(java.lang.String jobUuid)
    {
        this.jobUuid = jobUuid;
    }
    public java.lang.String getLogLocation()
    {
        return logLocation;
    }
    public void setLogLocation(java.lang.String logLocation)
    {
        this.logLocation = logLocation;
    }
    public com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary getLogSummary()
    {
        return logSummary;
    }
    public void setLogSummary(com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary logSummary)
    {
        this.logSummary = logSummary;
    }
    public java.lang.String getLogVersion()
    {
        return logVersion;
    }
    public void setLogVersion(java.lang.String logVersion)
    {
        this.logVersion = logVersion;
    }
    public java.lang.String getOutputLocation()
    {
        return outputLocation;
    }
    public void setOutputLocation(java.lang.String outputLocation)
    {
        this.outputLocation = outputLocation;
    }
    public java.lang.String getOutputVersion()
    {
        return outputVersion;
    }
    public void setOutputVersion(java.lang.String outputVersion)
    {
        this.outputVersion = outputVersion;
    }
    public void setProjectName(java.lang.String projectName)
    {
        this.projectName = projectName;
    }
    public void setProjectUuid(java.lang.String projectUuid)
    {
        this.projectUuid = projectUuid;
    }
    /** The job's code, one entry a program (a live list: callers add to it). */
    public java.util.List<java.lang.String> getSASCodes()
    {
        // Because the list is created on first use, callers never get null and can add entries
        // straight away. Each later call returns this same list, so entries added through one call
        // are seen by the next.
        if (sASCodes == null)
        {
            sASCodes = new java.util.ArrayList<java.lang.String>();
        }
        return sASCodes;
    }
    public void setStartDate(java.lang.Object startDate)
    {
        this.startDate = startDate;
    }
    public void setStatus(java.lang.Object status)
    {
        this.status = status;
    }
    public void setVersionName(java.lang.String versionName)
    {
        this.versionName = versionName;
    }
    public void setVersionUuid(java.lang.String versionUuid)
    {
        this.versionUuid = versionUuid;
    }
    public void setWebDavID(java.lang.String webDavID)
    {
        this.webDavID = webDavID;
    }
    public void setWebDavPath(java.lang.String webDavPath)
    {
        this.webDavPath = webDavPath;
    }
    public void setWorkspaceServer(java.lang.Object workspaceServer)
    {
        this.workspaceServer = workspaceServer;
    }
    public <T> T setWorkspaceServer(java.lang.String workspaceServer) { return null; }
}
