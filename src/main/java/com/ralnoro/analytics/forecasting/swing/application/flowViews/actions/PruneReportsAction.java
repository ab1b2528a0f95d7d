/*
 * Prunes the report tree of one selected environment after the user confirms a warning prompt.
 * actionPerformed takes the environment name from the single selection, finds a window to parent
 * error messages, and asks for OK or Cancel. On OK it checks with the adapter that the environment
 * is not in use before calling pruneReportsTree; otherwise it shows the locked message. Adapter
 * failures are logged at debug level and shown, with PluginErrorHandler given the first chance at
 * authorization and session errors.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Action to prune the report tree contents.
 * The implementation opens a confirmation dialog and then executes
 * the prune directly.
 */
public class PruneReportsAction extends GeneralDialogAction {
	private static Logger logger = Logger.getLogger(PruneReportsAction.class);
	private static ResourceBundle rb=ResourceBundle.getBundle(
 		"com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	private PluginAdapter adapter;
	private ScreenProperties uiProp;

    public PruneReportsAction(PluginAdapter adapter, ScreenProperties uiProp) {
        super(uiProp.getTitleString(), uiProp.getScreenIcon());
        this.uiProp = uiProp;
        this.adapter = adapter;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// A null, empty or multi-item selection ends the action before any dialog appears.
		if (selectedList == null || selectedList.size() != 1) {
			// no one to act on
			return;
		}
		
		String envName = ((EnvironmentDescription)selectedList.get(0)).getName();
		String[] args = {envName};

		// This window is used only for the locked-environment message; the confirmation itself is
		// shown with a null parent.
		Container parent = SwingUtilities.getWindowAncestor((Component)e.getSource());
		if (parent == null)
			parent = SwingUtilities.getWindowAncestor(uiProp.getParentComponent());

		// option type 2 = OK/Cancel, message type 2 = warning
		int result = GenericOptionPane.showConfirmDialog(
				null,
				MessageFormat.format(rb.getString("PruneReportsAction.confirm.message.txt"),args),
				rb.getString("PruneReportsAction.confirm.title.txt"),
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE
			);
		// 0 is the value JOptionPane uses for OK; any other result skips the prune.
		if (result == 0) { // user confirmed
			try {
				// Unlike the deploy and purge actions, no wait cursor is shown while the prune
				// runs.
				if (!adapter.checkIfEnvInUse(envName))
					adapter.pruneReportsTree(envName);
				else {
					// The message key belongs to the deploy action; the environment name is
					// substituted into it as argument 0.
					String errorMsg = rb.getString("DeployReportsAction.error.envLocked.message.txt");
					// This is the message type
					// DeployReportsAction passes for this same dialog.
					GenericOptionPane.showMessageDialog(parent, MessageFormat.format(errorMsg, args),
							rb.getString("Action.error.title.txt"), JOptionPane.ERROR_MESSAGE);
				}

			} catch (ForecastingAuthorizationException authEx) {
				logger.debug("Exception encountered", authEx);
				// A false return from handleException means it did not deal with the error, so the
				// generic message is shown.
				if (!PluginErrorHandler.handleException(authEx))
					GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"),
							rb.getString("Action.error.title.txt"), authEx);
			} catch (ForecastingSessionException sessionEx) {
				logger.debug("Exception encountered", sessionEx);
				if (!PluginErrorHandler.handleException(sessionEx))
					GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"),
							rb.getString("Action.error.title.txt"), sessionEx);
			} catch (AdminClientException clientEx) {
				logger.debug("Exception encountered", clientEx);
				// Client errors show their own message instead of the generic text.
				GenericOptionPane.showErrorDialog(clientEx.getMessage(), rb.getString("Action.error.title.txt"), clientEx);
			}
		}
	}

}
