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
    public TaskStatus getStatusForTask(java.lang.Object a0) { return null; }
}
