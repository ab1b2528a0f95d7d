/*
 * Declares that the commodity tree sends CommoditySelectionEvent, returning a one-element array
 * that names the class; if the class cannot be loaded, the single entry stays null.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

/**
 * A simple <i>DomainEventNotifier</i> that specifies the notification
 * types for the <i>CommodityTreeView</i> component.
 */
class CommodityTreeViewNotifier
    implements
        DomainEventNotifier {

  public Class[] getNotifiableEvents() {
    Class[] events = new Class[1];
    try {
      events[0] = Class.forName(
          "com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent"
      );
    }
    catch (ClassNotFoundException ex) {}
    return events;
  }
}
