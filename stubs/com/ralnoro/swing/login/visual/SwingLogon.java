// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.visual.SwingLogon): the sign-on
// dialog and its settings.
package com.ralnoro.swing.login.visual;

import java.net.URL;

import javax.swing.JDialog;

public class SwingLogon
{
  private JDialog dialog;
  private URL splashImageURL;
  private URL titleIconURL;
  private String preferredEnvironment;
  private boolean environmentSelectionAllowed = true;

  public synchronized JDialog getDialog()
  {
    if (dialog == null)
    {
      dialog = new JDialog();
    }
    return dialog;
  }

  public void setSplashImageURL(URL url) { this.splashImageURL = url; }
  public void setTitleIconURL(URL url) { this.titleIconURL = url; }
  public void setPreferredEnvironment(String name) { this.preferredEnvironment = name; }
  public void setEnvironmentSelectionAllowed(boolean allowed) { this.environmentSelectionAllowed = allowed; }

    // ---- members used by the forecasting parts
}
