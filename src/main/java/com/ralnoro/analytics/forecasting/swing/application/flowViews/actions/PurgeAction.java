/*
 * Purges the contents of the first selected environment after an OK/Cancel warning.
 * actionPerformed finds the window around the screen's parent component and stores it in
 * parentWin. That window is the parent of the locked-environment message and also gets the wait
 * cursor shown while purgeContents runs. The adapter's in-use check gates the purge. Each caught
 * failure is logged at debug level, the cursor is reset, and an error dialog is shown unless
 * PluginErrorHandler already handled an authorization or session error.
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
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PurgeAction extends GeneralDialogAction {
	private static Logger logger = Logger.getLogger(PurgeAction.class);
	private static ResourceBundle rb=ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
    private PluginAdapter adapter;
    private ScreenProperties uiProp;
	/**
	 * Reassigned at the start of every actionPerformed, before any use.
	 */
	private Window parentWin = null;


    public PurgeAction(PluginAdapter adapter, ScreenProperties uiProp) {
	    super(uiProp.getTitleString(), uiProp.getScreenIcon());
	    this.uiProp = uiProp;
	    this.adapter = adapter;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// No selection check is made here: the caller must supply at least one
		// EnvironmentDescription, and only the first is purged.
		EnvironmentDescription envDesc = (EnvironmentDescription) selectedList.get(0);
		String envName = envDesc.getName();
		String[] args = new String[] { envName };
		
		// The window comes from the screen's parent component rather than from the event source,
		// unlike the prune and deploy actions.
		Component cm = uiProp.getParentComponent();
		Container win = SwingUtilities.getWindowAncestor(cm);
		parentWin = (Window) win;
		// option type 2 = OK/Cancel, message type 2 = warning
		int result = GenericOptionPane.showConfirmDialog(
				null,
				MessageFormat.format(rb.getString("PurgeAction.confirm.message.txt"),args),
				rb.getString("PurgeAction.confirm.title.txt"),
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE
			);
		// 0 is JOptionPane's OK value; Cancel or closing the prompt does nothing.
		if (result == 0) {
			Container parent = win;
			// User confirmed remove.
			try {
				// The purge runs only when the adapter reports that the environment is not in use.
				if (!adapter.checkIfEnvInUse(envName)) {
					// The wait cursor is set on the stored window and reset after purgeContents
					// returns; the catch blocks also reset it when the call fails.
					parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					adapter.purgeContents(envName);
					parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} else {
					// This locked message uses a shared Action key, not the deploy key that the
					// prune action borrows.
					String message = rb.getString("Action.error.environmentLocked.message.txt");
					GenericOptionPane.showMessageDialog(win,
							MessageFormat.format(message, args),
							rb.getString("Action.error.title.txt"), JOptionPane.ERROR_MESSAGE);
				}

			} catch (ForecastingAuthorizationException authEx) {
				logger.debug("Exception encountered", authEx);
				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The generic message appears only when PluginErrorHandler returns false for the
				// error.
				if (!PluginErrorHandler.handleException(authEx))
					GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"),
							rb.getString("Action.error.title.txt"), authEx);
			} catch (ForecastingSessionException sessionEx) {
				logger.debug("Exception encountered", sessionEx);
				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if (!PluginErrorHandler.handleException(sessionEx))
					GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"),
							rb.getString("Action.error.title.txt"), sessionEx);
			} catch (AdminClientException clientEx) {
				logger.debug("Exception encountered", clientEx);
				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// Client errors are shown with their own message.
				GenericOptionPane.showErrorDialog(clientEx.getMessage(), rb.getString("Action.error.title.txt"), clientEx);
			}
		}
	}
}
