/*
 * Receives commodity selection and change events and passes the descriptor each one carries to a
 * CommodityUpdatable. getReceivableEvents declares the two event classes by name, and processEvent
 * picks the descriptor by event ID and forwards it. setCommodityUpdatable must be called before
 * any event arrives, because processEvent uses the target without a null check.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent;

/**
 * Receives the CommodityChangeEvent and CommoditySelectionEvent  notifications and updates the object implementing
 * the CommodityUpdatable interface with the Commodity data.
 * <p/>
 * It defines the callbacks to receive the domain notifications of CommodityChangeEvent,CommoditySelectionEvent .
 */
class CommodityDetailsReceiver
    implements DomainEventReceiver
{
  /**
   * Target that receives each descriptor; null until setCommodityUpdatable is called.
   */
  CommodityUpdatable _updatable;


  public CommodityDetailsReceiver()
  {
  }


  public Class[] getReceivableEvents()
  {
    // Slot order matches the lookups below: selection first, change second. If a lookup fails, its
    // slot stays null and the array is still returned.
    Class[] events = new Class[2];
    try
    {
      events[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent");
      events[1] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent");
    }
    catch (ClassNotFoundException ex)
    {
      // should never happen
    }
    return events;
  }

  public void processEvent(DomainEvent event)
  {
    CommodityDescriptor descriptor = null;
    // event id 1: commodity selected, 0: commodity changed
    if (event.getID() == 1)
    {
      // The cast relies on events with ID 1 being selection events.
      CommoditySelectionEvent selectionEvent = (CommoditySelectionEvent)event;
      descriptor = selectionEvent.getDescriptorForSelectedCommodity();

    }
    else if (event.getID() == 0)
    {
      CommodityChangeEvent changeEvent = (CommodityChangeEvent)event;
      // A change event carries the changed descriptor as its domain object.
      descriptor = (CommodityDescriptor)changeEvent.getDomainObject();
    }
    // Events with any other ID, or that carry no descriptor, leave the target unchanged.
    if (descriptor != null)
      _updatable.setCommodity(descriptor);
  }

  public void setCommodityUpdatable(CommodityUpdatable updatable)
  {
    _updatable = updatable;
  }

}
