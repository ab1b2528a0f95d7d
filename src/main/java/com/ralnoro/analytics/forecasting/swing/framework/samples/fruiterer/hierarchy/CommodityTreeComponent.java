package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultNotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;

/**
 * A sample component denoting the basket of commodities that are
 * available when checking out. It serves both as a
 * {@link com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent}
 * notifier and a {@link com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent}
 * receiver.
 */
public class CommodityTreeComponent
    extends DefaultNotifierView {

  /**
   * The tree view is wrapped in a DefaultReceiverView, which registers the wrapper for change
   * events on construction; the notifier only declares selection events.
   */
  public CommodityTreeComponent() {
    super(
        new DefaultReceiverView(new CommodityTreeView()),
        new CommodityTreeViewNotifier());
  }
}
