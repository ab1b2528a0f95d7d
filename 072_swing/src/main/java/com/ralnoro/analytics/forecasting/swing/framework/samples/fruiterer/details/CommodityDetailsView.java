package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * AbstractToggleView that displays the details of a Commodity, implements CommodityUpdatable
 */
class CommodityDetailsView
    extends AbstractToggleView
    implements CommodityUpdatable
{
  CommodityDescriptor _descriptor;
  CommodityInfoView infoView = new CommodityInfoView();
  CommodityEditor editor = new CommodityEditor();

  public CommodityDetailsView()
  { super();
  }


  protected void doCustomSetEditable()
  {
    //not used as this is a toggle view with no editable behaviour
  }

  protected void doCustomToggle()
  {
    //not used as this is a toggle view with no editable behaviour
  }

  /**
   * @return the JComponent that  displays the Details of Commodity data
   */
  public Component getViewComponent()
  {
    // A new panel is built on each call around the child views' components.
    JPanel viewPanel = new JPanel(new BorderLayout());
    viewPanel.add(infoView.getViewComponent(), BorderLayout.CENTER);//We need the JEditor to take up all the free
                                                                    //space it can in case there is a lot of info in it
    viewPanel.add(editor.getViewComponent(), BorderLayout.SOUTH);
    return viewPanel;
  }

  /**
   * Both child views get the same descriptor. The info view ignores it until its pane exists, and
   * the editor hides itself when the color is null.
   */
  public void setCommodity(CommodityDescriptor descriptor)
  {
    _descriptor = descriptor;
    infoView.setCommodity(_descriptor);
    editor.setCommodity(_descriptor);
  }

}
