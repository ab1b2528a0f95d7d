// Stand-in for the platform's notifications service client com.ralnoro.svcs.notifications.client.AlertNotification (outside code that cannot be had here): only the
// members that the suite's callers use; no alert or event service is reached here.
package com.ralnoro.svcs.notifications.client;

/** A notification that an alert of the subscriber produced. */
public class AlertNotification implements java.io.Serializable
{
    private final long id;

    public AlertNotification(long id)
    {
        this.id = id;
    }

    public long getId() { return id; }
}
