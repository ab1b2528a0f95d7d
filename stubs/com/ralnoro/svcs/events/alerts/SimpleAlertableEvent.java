// Stand-in for the platform's event service client com.ralnoro.svcs.events.alerts.SimpleAlertableEvent (outside code that cannot be had here): only the
// members that the suite's callers use; no alert or event service is reached here.
package com.ralnoro.svcs.events.alerts;

import com.ralnoro.svcs.events.client.messages.NotificationVariable;

import java.util.List;
import java.util.Map;

/** An event that alerts registered for its name and conditions turn into notifications. */
public class SimpleAlertableEvent implements java.io.Serializable
{
    private String eventName;
    private int notificationType;
    private String targetDirective;
    private String notificationTemplate;
    private long notificationHoldInterval;
    private String httpParameters;
    private Map<String, Object> alertableConditions;
    private List<NotificationVariable> notificationVariables;

    public SimpleAlertableEvent() { }

    public SimpleAlertableEvent(String eventName)
    {
        this.eventName = eventName;
    }

    public String getEventName() { return eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    /** The delivery type flags of the notifications (as an alert's delivery type flags). */
    public int getNotificationType() { return notificationType; }
    public void setNotificationType(int notificationType) { this.notificationType = notificationType; }
    public String getTargetDirective() { return targetDirective; }
    public void setTargetDirective(String targetDirective) { this.targetDirective = targetDirective; }
    public String getNotificationTemplate() { return notificationTemplate; }
    public void setNotificationTemplate(String notificationTemplate) { this.notificationTemplate = notificationTemplate; }
    public long getNotificationHoldInterval() { return notificationHoldInterval; }
    public void setNotificationHoldInterval(long notificationHoldInterval) { this.notificationHoldInterval = notificationHoldInterval; }
    public String getHttpParameters() { return httpParameters; }
    public void setHttpParameters(String httpParameters) { this.httpParameters = httpParameters; }
    public Map<String, Object> getAlertableConditions() { return alertableConditions; }
    public void setAlertableConditions(Map<String, Object> alertableConditions) { this.alertableConditions = alertableConditions; }
    public List<NotificationVariable> getNotificationVariables() { return notificationVariables; }
    public void setNotificationVariables(List<NotificationVariable> notificationVariables) { this.notificationVariables = notificationVariables; }
}
