package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.apps.session.visuals.dms.ProgramEditor;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JTextArea;

/**
 * The DSEditSetupCodePage builds the UI components for allowing the user to edit
 * the setup code.
 */
public class DSEditSetupCodePage extends BaseWizardPage {

/**
 * Creates a new DSEditSetupCodePage for the specified Wizard.
 */
public DSEditSetupCodePage(final Wizard wo) {
  super(wo);
  initialize();
}

/**
 * Creates a new DSEditSetupCodePage for the specified Wizard and
 * with the specified name.
 */
public DSEditSetupCodePage(final Wizard wo, final String name) {
  super(wo, name);
  initialize();

}
public String getStatusImage() {
  return "com/ralnoro/analytics/eminer/visuals/images/EditCodePage.gif";
}

/**
 * Reloads the setup code only when bit 1 of the direction is set; otherwise the editor keeps its
 * current text. A read failure is reported and the page is still shown.
 */
public void showPage(final int i) {
  if ((i & 1) == 0) return;

  try {
    txtCode.setText(((DSWizard)wizard).readSetupCode());

  } catch (Throwable t) {
    ExceptionHandler.handle(t, this);
  }
}

/**
 * Only a forward exit (bit 2) saves the code. A false result or an exception keeps the user on
 * this page, and other exits leave without saving.
 */
public boolean hidePage(final int i) {
  if ((i & 2) == 0) return true;
  DSWizard wizard2 = (DSWizard)wizard;

  try {
    boolean b = wizard2.setSetupCode(txtCode.getText());
    if (b) return true;

    return false;

  } catch (Throwable t) {
    ExceptionHandler.handle(t, this);
    return false;
  }
}

//Private methods
private void initialize() {
  this.setLayout(new BorderLayout());

  txtLabel = new JTextArea();
  txtLabel.setText(RB.getString("editcode.msg.txt"));
  // A disabled, wrapping text area serves as a multi-line label; the black disabled text color
  // keeps it readable.
  txtLabel.setEnabled(false);
  txtLabel.setLineWrap(true);
  txtLabel.setWrapStyleWord(true);
  txtLabel.setBackground(this.getBackground());
  txtLabel.setDisabledTextColor(Color.black);

  txtCode = new ProgramEditor(wizard);

  add(txtLabel, BorderLayout.NORTH);
  add(txtCode, BorderLayout.CENTER);

}

//Private fields
private JTextArea txtLabel;
private ProgramEditor txtCode;

}
