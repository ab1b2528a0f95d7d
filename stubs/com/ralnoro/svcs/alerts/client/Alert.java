// Stand-in for the platform's alerts service client com.ralnoro.svcs.alerts.client.Alert (outside code that cannot be had here): only the
// members that the suite's callers use; no alert or event service is reached here.
package com.ralnoro.svcs.alerts.client;

import java.util.List;

/** A subscriber's registration for the events of one name that meet its conditions. */
public class Alert implements java.io.Serializable
{
    private long id;
    private final String eventName;
    private final String subscriber;
    private final short deliveryTypeFlags;
    private final String name;
    private final String targetDirective;
    private final String targetParms;
    private final List<AlertCondition> conditions;
    private short registrationType;
    private String targetUrl;

    public Alert(String eventName, String subscriber, short deliveryTypeFlags, String name,
            String targetDirective, String targetParms, List<AlertCondition> conditions)
    {
        this.eventName = eventName;
        this.subscriber = subscriber;
        this.deliveryTypeFlags = deliveryTypeFlags;
        this.name = name;
        this.targetDirective = targetDirective;
        this.targetParms = targetParms;
        this.conditions = conditions;
    }

    /** The id the alerts service gave the registration (0 before it is registered). */
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getEventName() { return eventName; }
    public String getSubscriber() { return subscriber; }
    public short getDeliveryTypeFlags() { return deliveryTypeFlags; }
    public String getName() { return name; }
    public String getTargetDirective() { return targetDirective; }
    public String getTargetParms() { return targetParms; }
    public List<AlertCondition> getConditions() { return conditions; }
    public short getRegistrationType() { return registrationType; }
    public void setRegistrationType(short registrationType) { this.registrationType = registrationType; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
}
