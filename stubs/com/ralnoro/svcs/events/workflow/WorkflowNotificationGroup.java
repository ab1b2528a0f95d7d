// Stand-in for the platform's event service client com.ralnoro.svcs.events.workflow.WorkflowNotificationGroup (outside code that cannot be had here): only the
// members that the suite's callers use; no alert or event service is reached here.
package com.ralnoro.svcs.events.workflow;

import com.ralnoro.svcs.events.client.messages.NotificationVariable;

import java.util.ArrayList;
import java.util.List;

/** A group that a workflow notification goes to, how its members are addressed, and the variables of its message. */
public class WorkflowNotificationGroup implements java.io.Serializable
{
    private final String groupName;
    private int addresseeType;
    private List<NotificationVariable> variables = new ArrayList<NotificationVariable>();

    public WorkflowNotificationGroup(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupName() { return groupName; }
    public int getAddresseeType() { return addresseeType; }
    public void setAddresseeType(int addresseeType) { this.addresseeType = addresseeType; }
    public List<NotificationVariable> getVariables() { return variables; }
    public void setVariables(List<NotificationVariable> variables) { this.variables = variables; }
}
