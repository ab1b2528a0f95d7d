/*
 * Asks the user to confirm purging the node named in the screen properties and, on OK, asks the
 * plugin adapter to purge its contents unless the adapter reports the node in use. The node name
 * is read once, at construction. A wait cursor is shown during the purge call, and every caught
 * failure restores the default cursor before reporting the error.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * The purge action class for purge actions invoked from both tree node popup
 * menu and the toolbar button. It gets user confirmation, and calls
 * purgeContents method of the plugin adapter to do the purge.
 * 
 */
public class PurgeAction extends GeneralDialogAction {

    private static Logger logger = Logger.getLogger(PurgeAction.class);
    private PluginAdapter adapter;
    private static ResourceBundle rb = ResourceBundle.getBundle(
        "com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle"); //$NON-NLS-1$
    /**
     * Holds the node name from the screen properties. It is both the purge target and the message
     * argument.
     */
    String envName;
    private ScreenProperties properties;

    /**
     * Construct a purge action. Gets node name to purge, and saves the plug in
     * adapter.
     * 
     * @param adapter
     *            the plugin adapter
     * @param prop
     *            ui properties of the tab screen
     */
    public PurgeAction(PluginAdapter adapter, ScreenProperties prop) {
        super(prop.getTitleString(), prop.getScreenIcon());
        this.adapter = adapter;
        this.properties = prop;
        this.envName = properties.getNodeName();
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // Each {0} in the confirmation and locked messages is replaced by the node name.
        String[] args = new String[] { this.envName };
        // Any result other than OK_OPTION, such as cancel, ends the action without calling the
        // adapter.
        int result = GenericOptionPane.showConfirmDialog(
            null,
            MessageFormat.format(rb.getString("PurgeAction.confirm.message.txt"), //$NON-NLS-1$
                    args), rb.getString("PurgeAction.confirm.title.txt"), //$NON-NLS-1$
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

        // If user confirms, continue
        if (result == JOptionPane.OK_OPTION) {
            // Set the cursor to wait before the purge script executes.
            Container parent = (Container) properties.getParentComponent();

            try {
                // The in-use check runs before the cursor changes, so a locked node gets its error
                // dialog with the normal cursor. The check itself can throw the exceptions caught
                // below.
                if (!adapter.checkIfEnvInUse(envName)) {
                    // The cursor is set on the parent component from the screen properties, which
                    // is cast to Container.
                    parent
                        .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    adapter.purgeContents(envName);
                    // Reached only when purgeContents returns normally. The catch blocks below
                    // reset the cursor on failure.
                    parent
                        .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } else {
                    // Locked case: nothing is purged, and an error naming the node is shown over
                    // the parent component.
                    String message = rb
                        .getString(
                            "Action.error.environmentLocked.message.txt"); //$NON-NLS-1$
                    GenericOptionPane
                        .showMessageDialog(
                            properties.getParentComponent(),
                            MessageFormat.format(message, args),
                            rb.getString("Action.error.title.txt"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-2$
                }
            } catch (ForecastingAuthorizationException fae) {
                // Authorization and session failures are logged at debug level only.
                logger.debug("Exception encountered", fae);
                parent
                    .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // If the error handler returns false, a generic error dialog carrying the
                // exception is shown instead.
                if (!PluginErrorHandler.handleException(fae)) {
                    GenericOptionPane.showErrorDialog(
                        rb.getString("Action.error.message.txt"), //$NON-NLS-1$
                        rb.getString("Action.error.title.txt"), fae); //$NON-NLS-2$
                }
            } catch (ForecastingSessionException fse) {
                logger.debug("Exception encountered", fse);
                parent
                    .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                if (!PluginErrorHandler.handleException(fse)) {
                    GenericOptionPane.showErrorDialog(
                        rb.getString("Action.error.message.txt"), //$NON-NLS-1$
                        rb.getString("Action.error.title.txt"), fse); //$NON-NLS-2$
                }
            } catch (SMCPluginException exp) {
                logger.debug("Exception encountered", exp);
                parent
                    .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // Plugin failures skip the error handler: the exception's own message is shown,
                // with its cause passed as the detail.
                GenericOptionPane.showErrorDialog(exp.getMessage(),
                    rb.getString("Action.error.title.txt"), exp.getCause()); //$NON-NLS-2$
            }
        }
    }
}
