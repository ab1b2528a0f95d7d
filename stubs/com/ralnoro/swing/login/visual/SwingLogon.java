// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.visual.SwingLogon): the sign-on
// dialog (user ID, password, OK, Cancel) and its settings. The fields and buttons carry names
// ("userId", "password", "ok", "cancel") so that the dialog can be filled in without a user.
package com.ralnoro.swing.login.visual;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SwingLogon
{
  private JDialog dialog;
  private URL splashImageURL;
  private URL titleIconURL;
  private String preferredEnvironment;
  private boolean environmentSelectionAllowed = true;
  final JTextField userId = new JTextField(16);
  final JPasswordField password = new JPasswordField(16);
  final JButton ok = new JButton("OK");
  final JButton cancel = new JButton("Cancel");

  public synchronized JDialog getDialog()
  {
    if (dialog == null)
    {
      dialog = new JDialog();
      dialog.setModal(true);
      userId.setName("userId");
      password.setName("password");
      ok.setName("ok");
      cancel.setName("cancel");
      JPanel form = new JPanel(new GridLayout(2, 2, 4, 4));
      form.add(new JLabel("User ID:"));
      form.add(userId);
      form.add(new JLabel("Password:"));
      form.add(password);
      JPanel buttons = new JPanel();
      buttons.add(ok);
      buttons.add(cancel);
      dialog.getContentPane().add(form, BorderLayout.CENTER);
      dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
      dialog.getRootPane().setDefaultButton(ok);
    }
    return dialog;
  }

  public void setSplashImageURL(URL url) { this.splashImageURL = url; }
  public void setTitleIconURL(URL url) { this.titleIconURL = url; }
  public void setPreferredEnvironment(String name) { this.preferredEnvironment = name; }
  public void setEnvironmentSelectionAllowed(boolean allowed) { this.environmentSelectionAllowed = allowed; }

  /** The environment the dialog signs on to by default, or null. */
  String getPreferredEnvironment() { return preferredEnvironment; }

    // ---- members used by the forecasting parts

  // ---- members used by the model-management client's start
  /** The user ID entered. */
  public String getUserValue() { return userId.getText(); }

  /** The password entered. */
  public String getPasswordValue() { return new String(password.getPassword()); }

  com.ralnoro.svcs.environment.Environment selectedEnvironment;

  /** The environment signed on to (set when OK signs on), or null. */
  public com.ralnoro.svcs.environment.Environment getSelectedEnvironment() { return selectedEnvironment; }
}
