/*
 * Shows a commodity's type, color and quantity as text lines in an editor pane inside a scroll
 * pane. The pane is created on the first getViewComponent call, and setCommodity rewrites its text
 * only after that.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

class CommodityInfoView extends AbstractView implements CommodityUpdatable
{
  private JEditorPane _infoPane;

  public CommodityInfoView()
  {
    super();
  }

  protected void doCustomSetEditable()
  {
  }

  /**
   * @return the JComponent that  displays the Details of Commodity data
   */
  public Component getViewComponent()
  {
    if (_infoPane == null)
    {
      _infoPane = new JEditorPane();
    }
    // Each call wraps the same editor pane in a new scroll pane, so every returned component shows
    // the same text.
    return new JScrollPane(_infoPane);
  }

  public void setCommodity(CommodityDescriptor descriptor)
  {
    // Before the pane exists, the descriptor is dropped rather than kept for later.
    if (_infoPane != null)
      _infoPane.setText(getTextForCommodity(descriptor));
  }

  private String getTextForCommodity(CommodityDescriptor descriptor)
  {
    // Each line is added only when its value is present. For example, type "Apple", no color and
    // quantity 5 give the type and quantity lines only.
    StringBuffer text = new StringBuffer();
    String commodityType = descriptor.getType();
    if (commodityType != null)
      text.append("Commodity Type : " + commodityType + "\n");
    {
      String commodityColor = descriptor.getColor();
      if (commodityColor != null)
        text.append("Commodity Color : " + commodityColor + "\n");
    }
    {
      int quantity = descriptor.getQuantity();
      // Whether the quantity line appears depends on the type being non-null.
      if (commodityType != null)
        text.append("Commodity Quantity : " + quantity + "\n");
    }
    return text.toString();
  }
}
