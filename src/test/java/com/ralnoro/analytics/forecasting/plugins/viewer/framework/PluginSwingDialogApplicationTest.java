/*
 * Shows a non-modal PluginSwingDialogApplication with no parent window and checks that its window
 * becomes visible. The test is skipped on headless systems, and the dialog is disposed afterwards.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.framework;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class PluginSwingDialogApplicationTest {

  /**
   * Smallest concrete subclass: an empty init, a plain panel as the view and a default button
   * action that does nothing.
   */
  static class PanelApplication extends PluginSwingDialogApplication {
    final JPanel panel = new JPanel();

    protected void init() {
    }

    public Component getViewComponent() {
      return panel;
    }

    public void doDefaultButtonAction(ActionEvent e) {
    }
  }

  @Test
  void dialogWithoutParentIsShown() {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    PanelApplication app = new PanelApplication();
    // Non-modal, so show() returns instead of blocking the test thread.
    app.setModal(false);
    try {
      app.show();
      assertTrue(app.getApplicationWindow().isVisible());
    } finally {
      ((JDialog) app.getApplicationWindow()).dispose();
    }
  }
}
