package com.ralnoro.analytics.forecasting.swing.framework.actions;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

import javax.swing.Action;

/**
 * Ensures an Action to be notified upon events
 */
public interface NotifierAction extends Action, DomainEventNotifier {
    // Empty
}
