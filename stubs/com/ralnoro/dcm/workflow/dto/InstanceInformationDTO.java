// Stand-in for the platform's com.ralnoro.dcm.workflow.dto.InstanceInformationDTO (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.dcm.workflow.dto;

public class InstanceInformationDTO
{
    public InstanceInformationDTO() { }
    public <T> T getActiveStates() { return null; }
    public <T> T getInstanceType() { return null; }
    public <T> T getStatus() { return null; }
}
