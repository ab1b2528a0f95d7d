// Stand-in for the platform's event service client com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient: a user
// that a workflow notification goes to, with the variables of the user's message.
package com.ralnoro.svcs.events.workflow;

import com.ralnoro.svcs.events.client.messages.NotificationVariable;

import java.util.ArrayList;
import java.util.List;

public class WorkflowNotificationRecipient implements java.io.Serializable
{
    private final String userName;
    private List<NotificationVariable> variables = new ArrayList<NotificationVariable>();
    private int addresseeType;

    public WorkflowNotificationRecipient(String userName)
    {
        this.userName = userName;
    }

    public String getUserName() { return userName; }
    public List<NotificationVariable> getVariables() { return variables; }
    public void setVariables(List<NotificationVariable> variables) { this.variables = variables; }
    public int getAddresseeType() { return addresseeType; }
    public void setAddresseeType(int addresseeType) { this.addresseeType = addresseeType; }
}
