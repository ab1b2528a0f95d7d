// Stand-in for the platform's com.ralnoro.workflow.framework.client.WorkflowServiceException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class WorkflowServiceException extends java.lang.RuntimeException
{
    public WorkflowServiceException() { }
    public WorkflowServiceException(java.lang.String message) { super(message); }
    public WorkflowServiceException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public WorkflowServiceException(java.lang.Throwable cause) { super(cause); }
    public WorkflowServiceException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
