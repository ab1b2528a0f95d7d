/*
 * Registers HierarchyFilterEvent as the only event type this notifier announces to the
 * notification framework.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchyFilterEvent;

/**
 * Notify changes in Filters to all interested Objects.
 *
 */
public class HierarchyFilterEventNotifier implements DomainEventNotifier {

    public HierarchyFilterEventNotifier() {

    }

    public Class[] getNotifiableEvents() {
        // A fresh one-element array is built on each call, so callers can change it without
        // affecting later results.
        Class[] notifiableEvents = new Class[1];
        notifiableEvents[0] = HierarchyFilterEvent.class;
        return notifiableEvents;
    }

}
