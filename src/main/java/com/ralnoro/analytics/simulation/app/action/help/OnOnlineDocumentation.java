/*
 * Help action that opens the online documentation page, using the preference key below and falling
 * back to the constant URL on first use.
 */
package com.ralnoro.analytics.simulation.app.action.help;

import javax.swing.Action;

public class OnOnlineDocumentation extends OnWebBrowserAction {
    private static final String ONLINE_DOC_URL = "http://support.ralnoro.com/documentation/onlinedoc/simstudio/index.html";
    /**
     * Preferences key under which the stored documentation URL is read and first saved.
     */
    private static final String ONLINE_DOC_URL_KEY = "OnlineDocUrl";
    
    public OnOnlineDocumentation() {
        putValue(Action.NAME, "Online Documentation");
    }

    @Override
    String getDefaultUrl() {
        return ONLINE_DOC_URL;
    }

    @Override
    String getUrlKey() {
        return ONLINE_DOC_URL_KEY;
    }
}
