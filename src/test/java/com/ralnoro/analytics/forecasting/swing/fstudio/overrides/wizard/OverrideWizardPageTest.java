/*
 * Checks that setting a title on an override wizard page placed in a dialog makes that exact text
 * the dialog's title; the dialog is always disposed afterwards.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

public class OverrideWizardPageTest {

  @Test
  public void aCustomTitleIsShownAsGiven() {
    JDialog dialog = new JDialog();
    try {
      OverrideWizardPage page = new OverrideWizardPage();
      dialog.getContentPane().add(page);

      page.setTitle("Adjust Overrides");

      assertEquals("Adjust Overrides", dialog.getTitle());
    } finally {
      dialog.dispose();
    }
  }
}
