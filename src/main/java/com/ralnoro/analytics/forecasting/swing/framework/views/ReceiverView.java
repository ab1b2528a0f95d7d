package com.ralnoro.analytics.forecasting.swing.framework.views;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;

/**
 * A <i>ReceiverView</i> describes the interface for model objects that listen
 * for domain events which are broadcasted through the JFC-model event-
 * processing mechanism.  Receiver objects specify the particular types of
 * events for which they are interested in handling. 
 */
public interface ReceiverView
    extends
        View,
        DomainEventReceiver {
}
