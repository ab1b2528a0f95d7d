package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications;

import com.ralnoro.analytics.forecasting.swing.framework.notification.AbstractDomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;

/**
 * A simple <i>DomainEvent</i> implementation broadcasting commodity selections.
 */
public class CommoditySelectionEvent
    extends AbstractDomainEvent
    implements FruitererNotifications {


  /**
   * Creates a new <i>CommoditySelectionEvent</i> for the specified broker
   * and domain object/commodity descriptor.
   *
   * @param broker - the <i>EventBroker</i> associated with this domain event.
   * @param descriptor - commodity descriptor related to a request from the
   *                     customer.
   */
  public CommoditySelectionEvent(EventBroker broker, CommodityDescriptor descriptor) {
    // Unlike CommodityChangeEvent no tag is passed; the id alone lets receivers tell this event
    // type apart before casting.
    super(broker, descriptor, FruitererNotifications.COMMODITY_SELECTION_EVENT_ID);
  }

  /**
   * Returns the commodity descriptor for the commodity selected by a
   * customer during a tree selection.
   */
  public CommodityDescriptor getDescriptorForSelectedCommodity() {
    // The cast holds because the constructor only takes a CommodityDescriptor as the domain
    // object.
    return (CommodityDescriptor) getDomainObject();
  }
}
