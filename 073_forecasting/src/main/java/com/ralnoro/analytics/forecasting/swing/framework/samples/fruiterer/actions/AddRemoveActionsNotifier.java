/*
 * Declares which domain events the add and remove actions can notify: a one-element array holding
 * the CommodityChangeEvent class, looked up by its full name.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

class AddRemoveActionsNotifier implements DomainEventNotifier {
 /** {@inheritDoc} */
 @Override
 public Class[] getNotifiableEvents() {
     Class[] events = new Class[1];
     try {
	 events[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent");
     }
     catch(ClassNotFoundException ex) {}
     return events;
 }
}
