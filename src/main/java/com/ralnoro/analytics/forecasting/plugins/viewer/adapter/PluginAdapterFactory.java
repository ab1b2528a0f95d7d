/*
 * Builds plugin adapters around one logon session that every adapter shares. The first call to
 * createPluginAdapter logs on through FSSMCLogOn and keeps the session in a static field. Later
 * calls reuse that session. getSession exposes it, and clean() closes it and clears it so the next
 * create logs on again. If logon fails, no adapter is built.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.adapter;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.RootNode;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class PluginAdapterFactory {
    
    private static Logger logger = Logger.getLogger(PluginAdapterFactory.class);

    public static final String LOGON_RB = "com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PropertyBundle";
    private static java.util.ResourceBundle rb = ResourceBundle.getBundle(LOGON_RB);
    
    private static ForecastingSession session = null;

    public static PluginAdapter createPluginAdapter(PluginNavigationInterface mplugin)
    {
        SMCAdapter adapter= null;
        // Logon runs only while no session is cached. Once a call succeeds, every later call
        // reuses that same session until clean() drops it.
        if (session == null)
        {
            System.setProperty("forecasting.logon.username", "");
            System.setProperty("forecasting.logon.password", "");
            System.setProperty("forecasting.sas.environment", "");
            System.setProperty("forecasting.environment.default", "");

            try 
            {
                session = FSSMCLogOn.doLogon(mplugin);
            } 
            catch (Exception e) 
            {
                // On a failed logon the session stays null and the configuration error is shown
                // with its exception. Focus is then taken off the plugin's root node, which must
                // be a RootNode for the cast to hold.
                GenericOptionPane.showErrorDialog(rb.getString("LogonScrn.ConfigurationError.txt"),
                        rb.getString("AppMainWindow.default.title"), e);
                if (mplugin != null) 
                {
                    NodeInterface node = null;
                    node = mplugin.getRootNode();
                    if (node != null)
                        ((RootNode)node).looseFocus();
                }
            }
        }
        // Reached both after a fresh logon and when a session was already cached. The caller gets
        // null when logon failed.
        if (session != null)
        {
            adapter = new SMCAdapter(session, mplugin);
        }

        return adapter;
    }
    
    public static ForecastingSession getSession() {
        return session;
    }

    public static void clean() {
        try {
            session.close();
            // Spins until the session reports closed, so the properties below are reset only once
            // the close has finished.
            while (!session.isClosed())
                ;
            System.setProperty("forecasting.sas.environment", "");
            System.setProperty("forecasting.logon.username", "");
            System.setProperty("forecasting.logon.password", "");
            System.setProperty("forecasting.environment.default", "");
        } catch (ForecastingSessionException e) {
            // A failed close is only logged at debug level. The session reference below is still
            // dropped, so the next create logs on afresh.
            logger.debug("Exception encountered", e);
        }
        session = null;
    }

}
