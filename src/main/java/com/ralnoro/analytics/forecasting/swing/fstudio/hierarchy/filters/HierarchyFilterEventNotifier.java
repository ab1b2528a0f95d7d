/*
 * Reports, through DomainEventNotifier, that HierarchyFilterEvent is the single event class this
 * notifier handles.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchyFilterEvent;

/**
 * Handles notification of HierarchyFilterEvent
 * 
 */
public class HierarchyFilterEventNotifier implements DomainEventNotifier {

	/**
	 * Each call builds a new one-element array, so a caller changing the returned array does not
	 * affect later calls.
	 */
	public Class[] getNotifiableEvents() {
		Class[] notifiableEvents = new Class[1];
		notifiableEvents[0] = HierarchyFilterEvent.class;
		
		return notifiableEvents;
	}
}
