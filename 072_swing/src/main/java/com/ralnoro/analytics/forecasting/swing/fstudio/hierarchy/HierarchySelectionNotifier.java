/*
 * Declares HierarchySelectionEvent as the only event this notifier publishes. The hierarchy tree
 * and table components pass an instance of it to DefaultNotifierView.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;

public class HierarchySelectionNotifier implements DomainEventNotifier  
{
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier#getNotifiableEvents()
	 */
	public Class[] getNotifiableEvents() 
	{
		Class[] notifiableEvents = new Class[1];
		notifiableEvents[0] = HierarchySelectionEvent.class;
		return notifiableEvents;
	}
}
