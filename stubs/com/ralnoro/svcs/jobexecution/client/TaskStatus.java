package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's TaskStatus: the state of a task of a batch job. */
public class TaskStatus {
    private CompletionCode completionCode;
    private Exception exception;
    private ExecutionState executionState;

    public ExecutionState getExecutionState() { return executionState; }
    public void setExecutionState(ExecutionState executionState) { this.executionState = executionState; }

    public CompletionCode getCompletionCode() { return completionCode; }
    public void setCompletionCode(CompletionCode completionCode) { this.completionCode = completionCode; }
    public Exception getException() { return exception; }
    public void setException(Exception exception) { this.exception = exception; }
}
