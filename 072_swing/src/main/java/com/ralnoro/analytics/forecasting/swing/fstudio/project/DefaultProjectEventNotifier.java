/*
 * Tells the notification framework that this notifier handles ProjectEvent, returning that single
 * class from getNotifiableEvents.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;

public class DefaultProjectEventNotifier implements DomainEventNotifier {
    public Class[] getNotifiableEvents() {
        return new Class[]{ProjectEvent.class};
    }
}
