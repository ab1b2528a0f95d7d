// Stand-in for the platform's com.ralnoro.workflow.framework.client.WorkflowServiceException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class WorkflowServiceException extends java.lang.RuntimeException
{
    public WorkflowServiceException() { }
    public WorkflowServiceException(java.lang.String a0) { super(a0); }
    public WorkflowServiceException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public WorkflowServiceException(java.lang.Throwable a0) { super(a0); }
    public WorkflowServiceException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
