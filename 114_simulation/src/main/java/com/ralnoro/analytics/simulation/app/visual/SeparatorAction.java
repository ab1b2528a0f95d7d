/*
 * Shared single instance of an action that does nothing when performed.
 */
package com.ralnoro.analytics.simulation.app.visual;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SeparatorAction extends AbstractAction {

  static SeparatorAction _instance = new SeparatorAction();

  public static SeparatorAction getInstance() {
    return _instance;
  }

  @Override
  public void actionPerformed(ActionEvent e){}
}
