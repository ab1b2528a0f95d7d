package com.ralnoro.analytics.forecasting.swing.framework.views;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

/**
 * A <i>Notifier</i> manages a particular view by specializing the default
 * <i>View</i> interface to add event-notification capabilities.
 */
public interface NotifierView
    extends
        View,
        DomainEventNotifier {
}
