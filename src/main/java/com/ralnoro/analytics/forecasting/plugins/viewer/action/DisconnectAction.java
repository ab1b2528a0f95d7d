package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapterFactory;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The disconnect action class, invoked when the toolbar disconnect button is
 * pressed. It pops up a modal dialog for user confirmation. If user confirms
 * the disconnect operation, it calls plugin adapter function to disconnect the
 * smc from the viewer.
 *
 */
public class DisconnectAction extends AbstractAction {
    PluginAdapter adapter = null;
    ScreenProperties uiProp =null;
    /**
     * This reads the screen bundle, not the action bundle, so the disconnect keys must exist
     * there.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle"); //$NON-NLS-1$

    /**
     * Construct a disconnect action. Saves the plugin adapter.
     *
     * @param adapter
     *            the plugin adapter
     * @param prop
     *            ui properties of the tab screen
     */
    public DisconnectAction( PluginAdapter adapter, ScreenProperties prop ) {
        super(prop.getTitleString(), prop.getScreenIcon() );

        this.adapter = adapter;
        this.uiProp =prop;
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed( ActionEvent e ) {
        // The event source must be a Component, or this cast throws.
        Window win =SwingUtilities.getWindowAncestor(((Component) e.getSource()));
        
        int option =GenericOptionPane.showConfirmDialog(win, rb.getString("Disconnect.confirmation.message.txt"), //$NON-NLS-1$
                rb.getString("Disconnect.confirmation.title.txt"),JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
        // Only OK proceeds; Cancel or closing the dialog leaves the connection as it is.
        if (option == JOptionPane.OK_OPTION) {
            // perform disconnect after user response.
            adapter.cleanup();
            PluginAdapterFactory.clean();
            adapter.disconnect();
        } // end if
    } // end actionPerformed()
} // end class
