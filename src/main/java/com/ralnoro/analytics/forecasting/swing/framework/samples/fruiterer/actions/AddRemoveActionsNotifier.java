/*
 * Declares the commodity change event class as the one event type that the increase and decrease
 * notifier actions publish.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

class AddRemoveActionsNotifier implements DomainEventNotifier {

   public Class[] getNotifiableEvents() {
      Class[] array = new Class[1];
      try {
         // The class is looked up by name; if loading fails the exception is ignored and the
         // single array slot stays null.
         array[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent");
      }
      catch (ClassNotFoundException cnfe) {
         // Ignore.
      }
      return array;

   }

}
