/*
 * Holds a read-only record of one job run's log: the job name, start and stop times, status, the
 * revisions of the code, log and output, and three flags for sasWarning, sasError and appError.
 * The class has no setters. The generic getters cast an Object field to whatever type the caller
 * assigns the result to.
 */
package com.ralnoro.modelmanager.ws.client.dto;

public class JobLogInfoDTO
{
    public JobLogInfoDTO() { }
    private java.lang.Object stopTime;
    private boolean sasWarning;
    private boolean sasError;
    private boolean appError;
    public boolean isAppError()
    {
        return appError;
    }
    public boolean isSasError()
    {
        return sasError;
    }
    public boolean isSasWarning()
    {
        return sasWarning;
    }
    /**
     * The cast is unchecked, so a mismatch with the stored object throws ClassCastException at the
     * caller's assignment, not here. The same holds for getStartTime and getStatus.
     */
    public <T> T getStopTime()
    {
        return (T) stopTime;
    }
    private java.lang.Object startTime;
    private java.lang.String jobName;
    private java.lang.Object status;
    private java.lang.String codeRevision;
    private java.lang.String logRevision;
    private java.lang.String outputRevision;
    public <T> T getStartTime()
    {
        return (T) startTime;
    }
    public java.lang.String getJobName()
    {
        return jobName;
    }
    public <T> T getStatus()
    {
        return (T) status;
    }
    public java.lang.String getCodeRevision()
    {
        return codeRevision;
    }
    public java.lang.String getLogRevision()
    {
        return logRevision;
    }
    public java.lang.String getOutputRevision()
    {
        return outputRevision;
    }
}
