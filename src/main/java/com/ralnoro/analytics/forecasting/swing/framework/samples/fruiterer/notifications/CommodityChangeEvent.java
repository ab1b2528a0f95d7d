package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications;

import com.ralnoro.analytics.forecasting.swing.framework.notification.AbstractDomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;

/**
 * A simple <i>DomainEvent</i> implementation broadcasting commodity
 * descriptor changes.
 */
public class CommodityChangeEvent
    extends AbstractDomainEvent
    implements FruitererNotifications {

  /** Notifies reset of commodity descriptor quantities. */
  public static final int COMMODITY_QUANTITY_RESET_TAG = 0;

  /** Notifies that specified descriptor's quantity was added to. */
  public static final int COMMODITY_QUANTITY_ADDED_TAG = 1;

  /** Notifies that specified descriptor's quantity was subtracted from. */
  public static final int COMMODITY_QUANTITY_SUBTRACTED_TAG = 2;

  /**
   * Same object as the domain object passed to the base event; kept typed so
   * getChangedDescriptorColor needs no cast.
   */
  private CommodityDescriptor _descriptor;

  /**
   * Creates a new <i>CommodityChangeEvent</i> with the specified broker,
   * commodity descriptor and domain object tag.
   *
   * @param broker - the <i>EventBroker</i> associated with this domain event.
   * @param descriptor - commodity descriptor related to a request from the
   *                     customer.
   * @param domainObjectTag - indicates the semantics of the notification.
   */
  public CommodityChangeEvent(
      EventBroker broker, CommodityDescriptor descriptor, int domainObjectTag) {
    // The tag gives the meaning of the change; callers pass one of the three QUANTITY tags above,
    // and the value is not checked here.
    super(broker, descriptor, FruitererNotifications.COMMODITY_CHANGE_EVENT_ID, domainObjectTag);
    _descriptor = descriptor;
  }

  public String getChangedDescriptorColor() {
    return _descriptor.getColor();
  }
}
