/*
 * Combines a commodity details view, which receives commodity events, with a notifier that
 * declares CommodityChangeEvent, and makes the result a ToggleView. Each toggle method casts
 * getView() to CommodityDetailsView and forwards the call to it.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultNotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;

/**
 * Broadcasts Commodity details.
 */
public class CommodityDetailsComponent
    extends DefaultNotifierView
    implements ToggleView
{
  public CommodityDetailsComponent()
  { 
    // The domain view supplies its own receiver, so this constructor only adds the sending side.
    super(new CommodityDetailsDomainView(), new CommodityDetailsNotifier());
  }
  
  public void toggle()
  {
    ((CommodityDetailsView)getView()).toggle();
  }
  
  public boolean isSelected()
  {
    return ((CommodityDetailsView)getView()).isSelected();
  }
  
  public void addToggleListener(ToggleListener lis)
  {
    ((CommodityDetailsView)getView()).addToggleListener(lis);
  }
  
  public void removeToggleListener(ToggleListener lis)
  {
    ((CommodityDetailsView)getView()).removeToggleListener(lis);
  }

}
