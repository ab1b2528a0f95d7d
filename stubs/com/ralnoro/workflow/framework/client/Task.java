// Stand-in for the platform's com.ralnoro.workflow.framework.client.Task (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class Task
{
    public Task() { }
    public <T> T getDataObject(java.lang.String path) { return null; }
    public <T> T getDataObjects() { return null; }
    public <T> T getId() { return null; }
    public java.lang.String getLabel() { return null; }
    public <T> T getParticipants() { return null; }
    public <T> T getParticipants(com.ralnoro.workflow.framework.client.ParticipantFilter filter) { return null; }
    public <T> T getRootId() { return null; }
    public <T> T getStartDate() { return null; }
    public <T> T getState() { return null; }
    public <T> T getSubtasks() { return null; }
    public java.lang.String getTitle() { return null; }
    public <T> T getTransition(java.lang.String transitionPath) { return null; }
    public <T> T getTransitions() { return null; }
    public boolean isLocked() { return false; }
}
