/*
 * Declares which domain event type this notifier handles; through the DomainEventNotifier contract
 * it reports HierarchySelectionEvent as its only event class.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;

/**
 * Notifies domain events for hierarchy selections
 *
 */
public class HierarchySelectionNotifier implements DomainEventNotifier {

  @Override
  public Class[] getNotifiableEvents() {
    // Builds a new one-element array on each call, so no array is shared between callers.
    Class[] notifiableEvents =
    	new Class[1];
    notifiableEvents[0] = HierarchySelectionEvent.class;
    return notifiableEvents;
  }

}
