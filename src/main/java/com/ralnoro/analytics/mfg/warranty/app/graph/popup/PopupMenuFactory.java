/*
 * Chooses the popup menu class for a graph component and builds it with the panel's graphics font.
 * A panel with a link chart always gets the link chart menu, whatever the component type.
 * Otherwise a GraphInterface gets the standard menu and a TreeCanvas gets the tree menu. Any other
 * component gets an empty JPopupMenu.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph.popup;

import com.ralnoro.analytics.mfg.warranty.app.graph.GraphPanel;
import com.ralnoro.graphics.silk.dtree.TreeCanvas;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;

import java.awt.Component;

import javax.swing.JPopupMenu;

public class PopupMenuFactory
{
  /**
   * The constructor is protected, so callers are expected to use the static createPopup.
   */
  protected PopupMenuFactory ()
  {
  }

  public static JPopupMenu createPopup (GraphPanel graphPanel, Component graphComp)
  {
    BasePopupMenu base = null;
    if (graphPanel.hasLinkChart()) {
      base = new LinkChartPopupMenu(graphPanel, graphComp);
    } else if (graphComp instanceof GraphInterface) {
      base = new StandardPopupMenu(graphPanel, graphComp);
    } else if (graphComp instanceof TreeCanvas) {
      base = new DTreePopupMenu(graphPanel, graphComp);
    }

    return (((base != null) 
                          ? base.create(graphPanel.getGraphicsFont())
                          : new JPopupMenu()));
  }
}
