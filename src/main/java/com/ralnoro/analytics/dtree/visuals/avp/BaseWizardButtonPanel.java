package com.ralnoro.analytics.dtree.visuals.avp;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The button row at the foot of a wizard, set off from the pages by a line above it.
 */
public class BaseWizardButtonPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  public BaseWizardButtonPanel() {
    setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("Separator.foreground")));
  }
}
