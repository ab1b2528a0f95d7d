/*
 * Help action that opens the vendor home page, read from its own preference key with the constant
 * URL as the first-use default.
 */
package com.ralnoro.analytics.simulation.app.action.help;

import javax.swing.Action;

public class OnSasHomePage extends OnWebBrowserAction {
    private static final String ONLINE_DOC_URL = "http://www.ralnoro.com";
    /**
     * A distinct key lets this page's stored URL be changed apart from the other help actions.
     */
    private static final String ONLINE_DOC_URL_KEY = "SasHomeUrl";
    
    public OnSasHomePage(){
       putValue(Action.NAME, "SAS Home Page");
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
