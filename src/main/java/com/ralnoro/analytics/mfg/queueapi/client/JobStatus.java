package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class enables the calling application to retrieve information about a job that 
 * been submitted to the deployed job queue manager.
 */
public class JobStatus extends JobSpec implements Serializable {
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 16448L;

    private int _priority;
    private Date _runDate;
    private Date _doneDate;
    private long _waitSeconds;
    /**
     * Not set by the constructor. It stays false until setOwnedByCurrentUser is called.
     */
    private boolean _ownedByCurrentUser;
    private boolean _jobCancelled;
    private String _errorCode;
    /**
     * Starts as an empty list, not null. setTaskSnapshots replaces it with the caller's list,
     * which may be null.
     */
    private List<TaskStatus> _taskSnapshots = new ArrayList<TaskStatus>();
    /**
     * Not set by the constructor. It stays null until setNextTaskStatusCode is called.
     */
    private String _nextTaskStatusCode;


    /**
     * Constructs a <code>JobStatus</code> instance using the passed in values.
     * @param jobId the job id
     * @param waitOnJobId the job id for which the job is waiting
     * @param waitOnJobType the job type id for which the job is waiting
     * @param jobName the job name
     * @param jobType the job type
     * @param jobLocale the job locale
     * @param subjectId the subject id
     * @param subjectType the subject type
     * @param applicationName the name of the application that owns the job
     * @param userId the user id of the user that initiated the job
     * @param priority the job priority
     * @param runDate the job run date
     * @param doneDate the job done date
     * @param waitSeconds the time in seconds the job waited
     * @param jobCancelled a flag indicating whether the job was cancelled
     * @param errorCode the job error code
     * @param runCode the job run code 
     */    
    public JobStatus(String jobId, String waitOnJobId, String waitOnJobType, String jobName, String jobType, String jobLocale,
                     String subjectId, String subjectType, String applicationName, String userId,
                     int priority, Date runDate, Date doneDate, long waitSeconds, 
                     boolean jobCancelled, String errorCode, String runCode) {
        // This constructor takes userId after applicationName, but the superclass takes it after
        // jobLocale. Map arguments by name, not position, when editing either signature.
        super(jobId, waitOnJobId, waitOnJobType, jobName, jobType, jobLocale, userId, subjectId, subjectType, applicationName, runCode);
        this._priority = priority;
        // Dates are kept by reference, so later changes to the caller's Date objects show through
        // the getters.
        this._runDate = runDate;
        this._doneDate = doneDate;
        this._waitSeconds = waitSeconds;
        this._jobCancelled = jobCancelled;
        this._errorCode = errorCode;
    }



    /**
     * Sets the job's next task status code.
     * @param code the code
     */
    public void setNextTaskStatusCode(String code) {
        this._nextTaskStatusCode = code;
    }


    /** 
     * Gets the next task status code.
     * @return the next task status code
     */
    public String getNextStatusCode() {
        // Counterpart of setNextTaskStatusCode, despite the shorter name.
        return this._nextTaskStatusCode;
    }


    /**
     * Gets the job's priority.
     * @return the priority
     */
    public int getPriority() {
        return this._priority;
    }


    /**
     * Retrieves a list of job snapshot status information for a job. 
     * @return a list of <code>TaskStatus</code> instances that model task snapshot
     * information
     */
    public List<TaskStatus> getTaskSnapshots() {
        // Returns the held list itself, so changes to it alter this status.
        return this._taskSnapshots;

    }

    
    /**
     * Sets the list of <code>TaskStatus</code> instances that model task snapshot
     * information.
     * @param snapshots the new list of <code>TaskStatus</code> instances
     */
    public void setTaskSnapshots(List<TaskStatus> snapshots) {
        this._taskSnapshots = snapshots;
    }


    /**
     * Gets the date on which the job was run.
     * @return the date on which the job was run
     */
    public Date getRunDate() {
        return this._runDate;
    }


    /**
     * Gets the date on which the job completed.
     * @return the date on which the job completed
     */
    public Date getDoneDate() {
        return this._doneDate;
    }



    /**
     * Gets the time the job waited in seconds.
     * @return the time in seconds
     */

    public long getWaitSeconds() {
        return this._waitSeconds;
    }

    

    /**
     * Indicates whether the job was queued by the current user.
     * @param ownedByCurrentUser indicates job owndership by the current user
     */
    public void setOwnedByCurrentUser(boolean ownedByCurrentUser) {
        this._ownedByCurrentUser = ownedByCurrentUser;
    }


    /**
     * Gets boolean indicating whether the job was queued by the current user.
     * @return boolean indicating whether the current user owns the job.
     */
    public boolean getOwnedByCurrentUser() {
        return this._ownedByCurrentUser;
    }

    
    /**
     * Indicates whether the job was cancelled.
     * @return boolean indicating whether the job was cancelled.
     */
    public boolean getIsCancelled() {
        return this._jobCancelled;
    }
    
    
    /** 
     * Gets the job error code.
     * @return the error code
     */
    public String getErrorCode() {
        return this._errorCode;
    }
    
}
