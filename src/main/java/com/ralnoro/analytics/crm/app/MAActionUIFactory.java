package com.ralnoro.analytics.crm.app;

import com.ralnoro.solutions.app.visuals.util.Util;
import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;
import com.ralnoro.swing.visuals.util.ActionUIFactory;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Class extends ActionUIFactory to allow standardize placement of the menu items. */
public class MAActionUIFactory extends ActionUIFactory
{
  /**
   * Alignment runs after the superclass call because the menu items must already exist to be
   * aligned.
   */
  public void populateMenuBar(JMenuBar menuBar,
      ActionList actionList)
  {
    super.populateMenuBar(menuBar, actionList);
    
    // align the menu items for readability
    Util.alignMenuItems(menuBar);
  }

  public void populatePopupMenu(JPopupMenu menu,
      ActionList actionList)
  {
    super.populatePopupMenu(menu, actionList);
    
    // align the menu items for readability
    Util.alignMenuItems(menu);
  }
  
  //
  // Override the default items to get rid of the tool tip long text
  // on menu items, and of the text on tool bar buttons:
  //  btn.setText(null); and "hideActionText" in the button
  //
  protected JMenuItem newMenuItem(com.ralnoro.swing.util.Action action)
  {
    JMenuItem menuItem = super.newMenuItem(action);
    // Menu items show no tooltip.
    menuItem.setToolTipText(null);
    
    return menuItem;
  }
  
  protected AbstractButton newToolItem(com.ralnoro.swing.util.Action action)
  {
    AbstractButton btn = super.newToolItem(action);
    btn.setText(null);
    // setText(null) clears the text once. The hideActionText property keeps a later change to the
    // action's name from putting the text back on the button.
    btn.putClientProperty("hideActionText", Boolean.TRUE); 
    
    return btn;
  }
}
