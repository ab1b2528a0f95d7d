package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.notification.client.Notification;

/**
 * General notification delegate implementation.
 */
abstract class NotificationDelegate implements Notification {

}
