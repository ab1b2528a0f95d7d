/*
 * Declares to the notification framework that this notifier emits one event type, the commodity
 * change event, and resolves that type by its class name at runtime.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

/**
 * An event notifier that notifies listeners
 * of CommodityChangeEvent instances
 *
 */
class CommodityDetailsNotifier implements DomainEventNotifier{

	public Class[] getNotifiableEvents() {
		Class[] events = new Class[1];
		try {
			// If this lookup throws ClassNotFoundException, the exception is swallowed and the
			// returned array still has length 1, with a null entry.
			events[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent");
		} catch (ClassNotFoundException ex) {}
 		return events;
	}
}
