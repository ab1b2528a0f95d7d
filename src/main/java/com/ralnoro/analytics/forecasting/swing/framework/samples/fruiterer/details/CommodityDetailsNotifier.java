/*
 * Declares CommodityChangeEvent, looked up by class name, as the only event this notifier can
 * send.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventNotifier;

/**
 * Notifies when the commodity changes.
 */
class CommodityDetailsNotifier
    implements DomainEventNotifier
{

  public Class[] getNotifiableEvents()
  {
    // If the lookup fails, the single slot stays null and the array is still returned.
    Class[] events = new Class[1];
    try
    {
      events[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent");
    }
    catch (ClassNotFoundException ex)
    {
      // should never happen
    }
    return events;
  }
 
}
