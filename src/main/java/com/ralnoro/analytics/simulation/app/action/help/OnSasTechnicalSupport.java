/*
 * Help action that opens the technical support page, read from its own preference key with the
 * constant URL as the first-use default.
 */
package com.ralnoro.analytics.simulation.app.action.help;

import javax.swing.Action;

public class OnSasTechnicalSupport extends OnWebBrowserAction {
    private static final String ONLINE_DOC_URL = "http://support.ralnoro.com/techsup";
    /**
     * A distinct key lets this page's stored URL be edited without affecting the other help
     * actions.
     */
    private static final String ONLINE_DOC_URL_KEY = "SasTechSupportUrl";
    
    public OnSasTechnicalSupport(){
        putValue(Action.NAME, "SAS Technical Support");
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
