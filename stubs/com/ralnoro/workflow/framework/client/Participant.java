// Stand-in for the platform's com.ralnoro.workflow.framework.client.Participant (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class Participant
{
    public Participant() { }
    public Participant(java.lang.String name, java.lang.String type, java.lang.String role) { }
    public java.lang.String getName() throws java.rmi.RemoteException { return null; }
    public <T> T getRole() { return null; }
    public java.lang.String getType() throws java.rmi.RemoteException { return null; }
    /** The kinds of participant of a workflow. */
    public enum ParticipantType { USER, GROUP, ORGANIZATIONAL_ROLE }
    /** The roles a participant takes in a workflow. */
    public enum WorkflowRole { ACTUAL_OWNER, BUSINESS_ADMINISTRATOR, POTENTIAL_OWNER }
}
