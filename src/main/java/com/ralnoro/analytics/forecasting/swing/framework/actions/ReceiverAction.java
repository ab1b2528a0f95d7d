package com.ralnoro.analytics.forecasting.swing.framework.actions;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;

import javax.swing.Action;

/**
 * Ensures an Action to be receive any events
 */
public interface ReceiverAction extends Action, DomainEventReceiver {
    // Empty
}
