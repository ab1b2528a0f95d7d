package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * The prune reports tree action class for prune action invoked from both tree
 * node popup menu and the toolbar button. It gets user confirmation and calls
 * pruneReportsTree of the plugin adapter to do the prune.
 * 
 */
public class PruneReportsTreeAction extends GeneralDialogAction {
    private static Logger logger = Logger
            .getLogger(PruneReportsTreeAction.class);
    private static ResourceBundle rb = ResourceBundle.getBundle(
    "com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle"); //$NON-NLS-1$

    private PluginAdapter adapter;
    private ScreenProperties properties;
    private String envName;

    /**
     * Construct a prune reports tree action. Gets environment name to prune,
     * and saves the plugin adapter.
     * 
     * @param adapter
     *            the plugin adapter
     * @param prop
     *            ui properties of the tab screen
     */
    public PruneReportsTreeAction(PluginAdapter adapter,
	    ScreenProperties prop) {
	super(prop.getTitleString(), prop.getScreenIcon());
	this.adapter = adapter;
	this.properties = prop;
	// Read once here, so later changes to the screen properties do not retarget this action.
	this.envName = properties.getEnvironmentName();
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        String[] args = new String[] { this.envName };
	// The {0} in the confirmation text is replaced by the environment name held by this action.
	int result = GenericOptionPane.showConfirmDialog(
		null,
                MessageFormat
                        .format(rb
                                .getString("PruneReportsTreeAction.confirm.message.txt"), args), //$NON-NLS-1$
                        rb
                        .getString("PruneReportsTreeAction.confirm.title.txt"), //$NON-NLS-1$
	    JOptionPane.OK_CANCEL_OPTION,
	    JOptionPane.WARNING_MESSAGE);

	// If user confirms, continue
	if (result == JOptionPane.OK_OPTION) {
	    try {
	        // A locked environment gets an error message and no prune.
	        if (!adapter.checkIfEnvInUse(envName)) {
	            adapter.pruneReportsTree(envName);
                } else {
                        // This shares the deploy action's locked-environment text, so editing that
                        // key changes both messages.
                        String errorMsg = rb.getString(
                                "DeploySamplesAction.error.envLocked.message.txt");
                                GenericOptionPane.showMessageDialog(
                                        properties.getParentComponent(),
                                        MessageFormat.format(errorMsg, args),
                                        rb.getString("Action.error.title.txt"), //$NON-NLS-2$
                                        JOptionPane.ERROR_MESSAGE);
	            } // end if - else
	    } catch (ForecastingAuthorizationException fae) {
	        logger.debug("Exception encountered", fae);
                // The shared handler gets the first chance. The generic error dialog appears only
                // when it returns false.
                if (!PluginErrorHandler.handleException(fae)) {
                    GenericOptionPane.showErrorDialog(
                            rb.getString("Action.error.message.txt"), //$NON-NLS-1$
                            rb.getString("Action.error.title.txt"), //$NON-NLS-1$//$NON-NLS-2$
                            fae);
                }
            } catch (ForecastingSessionException fse) {
                logger.debug("Exception encountered", fse);
                if (!PluginErrorHandler.handleException(fse)) {
                    GenericOptionPane.showErrorDialog(
                            rb.getString("Action.error.message.txt"), //$NON-NLS-1$
                            rb.getString("Action.error.title.txt"), //$NON-NLS-1$//$NON-NLS-2$
                            fse);
                }
            } catch (SMCPluginException exp) {
	        logger.debug("Exception encountered", exp);
                // Plugin errors show their own message and cause instead of the generic text.
                GenericOptionPane.showErrorDialog(exp.getMessage(),
                        rb.getString("Action.error.title.txt"), //$NON-NLS-1$
                        exp.getCause()); //$NON-NLS-2$
	    }
	}
    }
}
