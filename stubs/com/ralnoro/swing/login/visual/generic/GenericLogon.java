// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.visual.generic.GenericLogon): a
// dialog asking a user name and password for a server; with no one to answer it here, it asks
// nothing and returns no credential.
package com.ralnoro.swing.login.visual.generic;

import com.ralnoro.services.security.login.PFSCredential;

import java.awt.Frame;
import java.net.URL;

import javax.swing.JDialog;

public class GenericLogon
{
  private final JDialog dialog;
  private URL titleIconURL;
  private URL splashImageURL;

  public GenericLogon(Frame owner, Object options)
  {
    dialog = new JDialog(owner, true);
  }

  public JDialog getDialog() { return dialog; }
  public void setTitleIconURL(URL url) { this.titleIconURL = url; }
  public void setSplashImageURL(URL url) { this.splashImageURL = url; }

  /** The credential entered for the server, or null when the dialog is cancelled. */
  public PFSCredential show(String server, String user, String[] domains)
  {
    return null;
  }

    // ---- members used by the forecasting parts
}
