package com.ralnoro.svcs.jobexecution.client;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's JobStatus: the state of a batch job. */
public class JobStatus {
    private String executionState;
    private List<TaskStatus> taskStatus = new ArrayList<TaskStatus>();
    private boolean submitted;
    private boolean queued;
    private boolean running;
    private boolean restarted;
    private boolean completed;
    private String id;
    private java.util.Date submittedTime;
    private java.util.Date queuedTime;
    private java.util.Date startedTime;
    private java.util.Date completedTime;

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public java.util.Date getSubmittedTime() { return submittedTime; }
    public void setSubmittedTime(java.util.Date submittedTime) { this.submittedTime = submittedTime; }
    public java.util.Date getQueuedTime() { return queuedTime; }
    public void setQueuedTime(java.util.Date queuedTime) { this.queuedTime = queuedTime; }
    public java.util.Date getStartedTime() { return startedTime; }
    public void setStartedTime(java.util.Date startedTime) { this.startedTime = startedTime; }
    public java.util.Date getCompletedTime() { return completedTime; }
    public void setCompletedTime(java.util.Date completedTime) { this.completedTime = completedTime; }

    public String getExecutionState() { return executionState; }
    public void setExecutionState(String executionState) { this.executionState = executionState; }
    public List<TaskStatus> getTaskStatus() { return taskStatus; }
    public void setTaskStatus(List<TaskStatus> taskStatus) { this.taskStatus = taskStatus; }
    public boolean isSubmitted() { return submitted; }
    public void setSubmitted(boolean submitted) { this.submitted = submitted; }
    public boolean isQueued() { return queued; }
    public void setQueued(boolean queued) { this.queued = queued; }
    public boolean isRunning() { return running; }
    public void setRunning(boolean running) { this.running = running; }
    public boolean isRestarted() { return restarted; }
    public void setRestarted(boolean restarted) { this.restarted = restarted; }
    public boolean isCompleted() { return completed; }
    public void setCompleted(boolean completed) { this.completed = completed; }

    // ---- members used by the forecasting parts
    public TaskStatus getStatusForTask(java.lang.Object taskKey) { return null; }
}
