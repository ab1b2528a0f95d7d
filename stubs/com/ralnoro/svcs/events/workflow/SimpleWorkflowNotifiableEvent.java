// Stand-in for the platform's event service client com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent: an
// event of a type that the event service turns into notifications of its recipients through a template.
package com.ralnoro.svcs.events.workflow;

import java.util.ArrayList;
import java.util.List;

public class SimpleWorkflowNotifiableEvent implements java.io.Serializable
{
    private final String type;
    private String description;
    private String notificationTemplate;
    private List<WorkflowNotificationRecipient> recipients = new ArrayList<WorkflowNotificationRecipient>();
    private List<WorkflowNotificationGroup> recipientGroups = new ArrayList<WorkflowNotificationGroup>();
    private int notificationType;

    public SimpleWorkflowNotifiableEvent(String type)
    {
        this.type = type;
    }

    public String getType() { return type; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getNotificationTemplate() { return notificationTemplate; }
    public void setNotificationTemplate(String notificationTemplate) { this.notificationTemplate = notificationTemplate; }
    public List<WorkflowNotificationRecipient> getRecipients() { return recipients; }
    public void setRecipients(List<WorkflowNotificationRecipient> recipients) { this.recipients = recipients; }
    public List<WorkflowNotificationGroup> getRecipientGroups() { return recipientGroups; }
    public void setRecipientGroups(List<WorkflowNotificationGroup> recipientGroups) { this.recipientGroups = recipientGroups; }
    /** How the recipients are notified (by number; -1 as the callers set it: the event service's default). */
    public int getNotificationType() { return notificationType; }
    public void setNotificationType(int notificationType) { this.notificationType = notificationType; }
}
