/*
 * Opens a URL in the system browser; the URL starts as a page read from the resource bundle and
 * can be replaced with setUrl.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.util.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.io.IOException;

public class BrowseURLAction extends AppAction {

    /**
     * Read once per instance, when the action is constructed.
     */
    String url = RB.getString("BrowseURLAction.defaultBrowserPage.txt");

    protected void preExecute(ActionEvent e) {
    }

    protected void performExecute(ActionEvent e) {
        try {
            BrowserLauncher.openURL(url);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    protected void postExecute(ActionEvent e) {
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

}
