/*
 * Holds a serializable, read-only status of a job: its id, name, status, start and end dates,
 * error message, log summary, the three job-info objects, whether the job log was updated, and the
 * logs of its tasks. There are no setters. Every getter that returns an Object field is generic
 * and casts to the type the caller assigns, so a mismatch throws ClassCastException at the caller.
 * jobName, errorMessage, jobLogUpdated and taskLogs are typed.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

public class MmJobStatus implements java.io.Serializable
{
    public MmJobStatus() { }
    private java.lang.Object startDate;
    private java.lang.Object logSummary;
    private java.lang.Object jobStatus;
    private java.lang.String jobName;
    private java.lang.Object jobId;
    private java.lang.Object jFJobInfo;
    private java.lang.Object jFFlowInfo;
    private java.lang.Object jESJobInfo;
    private java.lang.String errorMessage;
    private java.lang.Object endDate;
    public <T> T getEndDate()
    {
        return (T) endDate;
    }
    public java.lang.String getErrorMessage()
    {
        return errorMessage;
    }
    public <T> T getJESJobInfo()
    {
        return (T) jESJobInfo;
    }
    public <T> T getJFFlowInfo()
    {
        return (T) jFFlowInfo;
    }
    public <T> T getJFJobInfo()
    {
        return (T) jFJobInfo;
    }
    public <T> T getJobId()
    {
        return (T) jobId;
    }
    public java.lang.String getJobName()
    {
        return jobName;
    }
    public <T> T getJobStatus()
    {
        return (T) jobStatus;
    }
    public <T> T getLogSummary()
    {
        return (T) logSummary;
    }
    public <T> T getStartDate()
    {
        return (T) startDate;
    }
    /**
     * Defaults to false when nothing sets it.
     */
    private boolean jobLogUpdated;
    public boolean isJobLogUpdated()
    {
        return jobLogUpdated;
    }
    private java.util.List<StringList> taskLogs;
    /** The logs of the job's tasks, one list of lines a task (null when the job gave none). */
    public java.util.List<StringList> getTaskLogs()
    {
        return taskLogs;
    }
}
