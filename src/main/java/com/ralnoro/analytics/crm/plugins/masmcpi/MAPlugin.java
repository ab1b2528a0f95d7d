/*
 * Registers the marketing automation navigation plugin with the console: the constructor sets
 * icon, name, description and category from SMCResources, installs a RootNode built from this
 * plugin and its name, then subscribes to console events. A console event of type 9, or
 * finalization, calls logout, which ends the MASession only when isConnected reports a connection.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.workspace.plugins.AboutInterface;

import javax.swing.ImageIcon;

/**
 * This class is the root of the marketing automation navigation plugin
 * 
 */
public class MAPlugin extends AbstractNavigationPlugin implements
        ConsoleChangeListener {

    /**
     * Constructor
     * 
     * @param console
     */
    public MAPlugin(ConsoleInterface console) {
        super(console);

        ImageIcon icon = SMCResources
                .getImageIcon("Plugin.smallIcon.image");

        setIcon(icon);
        setName(SMCResources.getString("Plugin.Name.txt"));
        setDescription(SMCResources
                .getString("Plugin.Description.txt"));
        _setCategoryID("Application");
        // Built after setName so getName returns the localized plugin name; moving this line above
        // setName would pass whatever name was set before.
        RootNode newRoot = new RootNode(this, getName());
        setRootNode(newRoot);

        console.addConsoleListener(this);
    }

    public boolean supportsDropOperations() {
        return false;
    }

    public boolean needsConnection() {
        return true;
    }

    public void consoleChange(ConsoleChangeEvent evt) {
        if (evt.getEventType() == 9) {
            logout();
        }
    }

    public AboutInterface getAbout() {
        return new AboutMarketingAutomation();
    }

    /**
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
        logout();
        super.finalize();
    }

    /**
     * Logs out of marketing automation if the user is logged in
     */
    private void logout() {
        if (MASession.isConnected()) {
            MASession.logout();
        }
    }
}
