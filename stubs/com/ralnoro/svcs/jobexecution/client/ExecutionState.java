package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's ExecutionState: the state a job or task of the job execution service is in. */
public class ExecutionState implements java.io.Serializable {
    private final String state;

    public ExecutionState(String state) { this.state = state; }
    public String getState() { return state; }
    public String toString() { return state; }
}
