// Stand-in for the platform's notifications service client com.ralnoro.svcs.notifications.client.AlertNotificationRetrievalServiceInterface (outside code that cannot be had here): only the
// members that the suite's callers use; no alert or event service is reached here.
package com.ralnoro.svcs.notifications.client;

import java.util.List;

/** Reads the notifications kept for a subscriber. */
public interface AlertNotificationRetrievalServiceInterface
{
    List<AlertNotification> getNotifications(String subscriber) throws Exception;
}
