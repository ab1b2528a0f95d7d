/*
 * Opens a web page in the system browser, with subclasses supplying the default address and the
 * preference key it is stored under. The address is read from the system preference root node;
 * when it is absent, the subclass default is stored and flushed. The address is then handed to the
 * rundll32 URL file handler, and if that launch fails the user is shown the address to open by
 * hand.
 */
package com.ralnoro.analytics.simulation.app.action.help;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public abstract class OnWebBrowserAction extends AbstractAction {

  private static final String DLG_WEB_BROSWER_ERROR_MSG = "Open the following site in your web browser:";
  private static final String DLG_WEB_BROWSER_ERROR_TITLE = "Cannot open web browser.";

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String url = null;
    Preferences simPref = Preferences.systemRoot().node(
        "/com/ralnoro/simulation");
    url = simPref.get(getUrlKey(), null);
    if (url == null) {
      url = getDefaultUrl();
      simPref.put(getUrlKey(), url);
      try {
        // A failed flush is only logged, and the address is still opened from the value already in
        // hand.
        simPref.flush();
      } catch (BackingStoreException bse) {
        System.err.println(bse);
        bse.printStackTrace(System.err);
      }
    }
    try {
      Runtime.getRuntime().exec(
          new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
    } catch (IOException ioe) {
      System.err.println(ioe);
      ioe.printStackTrace(System.err);
      JOptionPane.showMessageDialog(null,
          DLG_WEB_BROSWER_ERROR_MSG + " " + url,
          DLG_WEB_BROWSER_ERROR_TITLE,
          JOptionPane.ERROR_MESSAGE);
    }
  }

  abstract String getDefaultUrl();

  abstract String getUrlKey();
}
