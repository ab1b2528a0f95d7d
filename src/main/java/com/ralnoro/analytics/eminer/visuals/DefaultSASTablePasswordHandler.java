/*
 * Supplies a SAS table password by prompting the user in an input dialog shown over the component
 * given at construction.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.util.SASTablePasswordHandler;

import java.awt.Component;

import javax.swing.JOptionPane;

public class DefaultSASTablePasswordHandler implements SASTablePasswordHandler {
  Component _parent;

  public DefaultSASTablePasswordHandler(Component parent) {
    _parent = parent;
  }

  /**
   * Returns the typed text, or null if the user cancels.
   */
  public String getPasswordForTable(String dsname) {
    return JOptionPane.showInputDialog(_parent, RB.getString("labels.common.password.txt"));
  }
}
