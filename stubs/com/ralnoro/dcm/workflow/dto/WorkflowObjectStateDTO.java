// Stand-in for the platform's com.ralnoro.dcm.workflow.dto.WorkflowObjectStateDTO (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.dcm.workflow.dto;

public class WorkflowObjectStateDTO
{
    public WorkflowObjectStateDTO() { }
    public <T> T getObjectState() { return null; }
    public <T> T getStateActive() { return null; }
}
