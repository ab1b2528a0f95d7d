package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions;

import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * DisplayTypeAction class is the action btn added in the views for user display
 * customizable displays.
 */

@SuppressWarnings("serial")
public class DisplayTypeAction extends AbstractAction {


  /**
   * Creates the DisplayTypeAction with the given DisplayType
   * 
   * @param dtype The DisplayType to create the action
   */
  public DisplayTypeAction(DisplayType dtype) {

    // The label comes from the DisplayType with null arguments.
    super(dtype.getExternalizedLabel((String[]) null));
    // Stored under "DisplayType" so listeners can read it back with getValue.
    this.putValue("DisplayType",dtype);
  }

  /**
   * Does nothing; the action only carries its DisplayType.
   */
  public void actionPerformed(ActionEvent ae) {
  }

}
