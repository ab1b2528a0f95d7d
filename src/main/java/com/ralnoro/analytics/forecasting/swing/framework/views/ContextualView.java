package com.ralnoro.analytics.forecasting.swing.framework.views;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Contextual actions permit views to specify a set of actions in a popup menu
 * when a right-click event occurs. In many ways, these actions duplicate the
 * context-sensitive menu items found on menu bars or other locations, but they
 * are specifically group in a separate menu bar for convenience. Context-
 * sensitive actions are typically defined by the view and mapped to
 * other interface elements to trigger the action. 
 */
public interface ContextualView
    extends
        View {

  /**
   * Returns a popup menu that reflects the context-sensitive actions for this
   * view.
   */
  JPopupMenu generatePopupMenu();

  /**
   * Return a context menu for view-specific actions.
   */
  JMenu getContextMenu();
}
