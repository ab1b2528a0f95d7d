/*
 * Opens a web page chosen by a subclass, which supplies a preferences key and a default URL. The
 * URL is read from the simulation preferences under that key. On first use the default is stored
 * there and flushed, so later runs read it back and an edited stored value takes priority. The
 * page is then handed to the Windows URL handler, and a launch failure is logged and reported in
 * an error dialog.
 */
package com.ralnoro.analytics.simulation.app.action.help;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public abstract class OnWebBrowserAction extends AbstractAction {
    
    @Override
    public void actionPerformed(ActionEvent e) {
        String url = null;

        Preferences simPref = SimUtilities.getSimPreferences();
        // A null default lets a missing key be told apart from any stored value.
        url = simPref.get(getUrlKey(), null);
        
        if (url == null) {
            url = getDefaultUrl();
            simPref.put(getUrlKey(), url);
            try {
                // Writes the new entry to the backing store at once; if this fails the error is
                // only logged and the default URL is still opened.
                simPref.flush();
            }
            catch (BackingStoreException bse) {
                System.err.println(bse);
                bse.printStackTrace(System.err);
            }
        }
        
        try {
            // Launches through the Windows URL handler, without a shell; an IOException from exec
            // shows an error dialog.
            Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
        }
        catch (IOException ioe) {
            System.err.println(ioe);
            ioe.printStackTrace(System.err);
            String errorMsg = GUIUtilities.formatString(SimulationAppProperties.WEB_BROSWER_ERROR_MESSAGE_FMT, url);
            JOptionPane.showMessageDialog(null, errorMsg, SimulationAppProperties.WEB_BROWSER_ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Subclasses supply the fallback URL and the preferences key; both are package-private, so
     * only classes in this package implement them.
     */
    abstract String getDefaultUrl();
    abstract String getUrlKey();
}
