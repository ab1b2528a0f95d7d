/*
 * Pairs a CommodityDetailsView with a CommodityDetailsReceiver and points the receiver at the
 * view, so each event the receiver gets updates the details shown.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;

/**
 * Processes Commodity Selected Notifications and updates the commodity details.
 **/
public class CommodityDetailsDomainView
    extends DefaultReceiverView
{
  /**
   * Field initializers run after the super constructor, so these return the objects passed to
   * super, and the constructor body can link them.
   */
  CommodityDetailsView detailsView = (CommodityDetailsView)getView();
  CommodityDetailsReceiver receiver = (CommodityDetailsReceiver)getReceiver();  
 
  /**
   * Creates a CommodityDetailsDomainView
   */
  public CommodityDetailsDomainView()
  {
    super(new CommodityDetailsView(), new CommodityDetailsReceiver());
    receiver.setCommodityUpdatable( detailsView );    
  }
  
}
