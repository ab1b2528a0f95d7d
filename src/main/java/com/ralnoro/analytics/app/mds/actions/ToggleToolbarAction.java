/*
 * Shows or hides the application frame's toolbar to match the selected state of the button that
 * fired the event. performExecute captures the source button and the toolbar, and postExecute
 * applies the visibility, so the two steps must run in that order.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
 * Toggles the visibility of the toolbar.
 * 
 */
public class ToggleToolbarAction extends AppAction
{
  AbstractButton button = null;
  JToolBar toolbar = null;

  @Override
  protected void preExecute(ActionEvent e)
  {
  }

  @Override
  protected void performExecute(ActionEvent e)
  {
    // The event source must be an AbstractButton, such as a toggle button or a check box menu
    // item, or the cast throws.
    button = (AbstractButton) e.getSource();
    toolbar = App.getAppFrame().getToolBar();
  }

  @Override
  protected void postExecute(ActionEvent e)
  {
    toolbar.setVisible(button.isSelected());
  }
}
