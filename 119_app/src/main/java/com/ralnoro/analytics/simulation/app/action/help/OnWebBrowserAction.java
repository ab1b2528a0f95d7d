package com.ralnoro.analytics.simulation.app.action.help;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * An abstract action that opens a url in an external browser
 */
public abstract class OnWebBrowserAction 
  extends AbstractAction
{
  /**
   * Construct a web browser action
   */
  public OnWebBrowserAction()
  {
  }

  /**
   * Open the currently defined url in the browser. If not defined, 
   * the default url is stored in the preferences and opened
   */
  @Override
  public void actionPerformed(final ActionEvent event)
  {
    String url = null;
    final Preferences simPref = SimUtilities.getSimPreferences();
      
    // Only a missing key triggers the default; a stored value always wins over getDefaultUrl().
    url = simPref.get(getUrlKey(), null);    
    if(url == null) {
      url = getDefaultUrl();
      // The default is written back so later runs read it from the preferences. A failed flush is
      // only logged, and the URL is still opened.
      simPref.put(getUrlKey(), url);
      try {
        simPref.flush();
      } catch(BackingStoreException bse) {
        System.err.println(bse);
        bse.printStackTrace(System.err);
      }
    }

    try {
      // A malformed stored URL, one that cannot be turned into a URI, or a platform without
      // Desktop support all end in the catch below, which shows the URL to the user.
      Desktop.getDesktop().browse(new URL(url).toURI());
    } catch(Exception exc) {
      exc.printStackTrace(System.err);
      final String errorMsg = GUIUtilities.formatString(SimulationAppProperties.WEB_BROWSER_ERROR_MESSAGE_FMT, url);
      JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), errorMsg, 
                                    SimulationAppProperties.WEB_BROWSER_ERROR_WINDOW_TITLE, 
                                    JOptionPane.ERROR_MESSAGE);      
    }
  }

  /**
   * Return the default url
   */
  abstract String getDefaultUrl();

  /**
   * Return the url preference key
   */
  abstract String getUrlKey();

}
