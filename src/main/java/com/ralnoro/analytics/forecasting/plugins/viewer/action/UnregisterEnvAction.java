/*
 * Unregisters an environment after a Yes/No confirmation, passing it to the adapter for removal.
 * The node name from the screen properties serves as the environment name throughout: in the
 * confirmation text, the in-use check, the unregister call and the locked-environment message. A
 * wait cursor is set on the parent component only around the unregister call and is reset to the
 * default on success and in both exception handlers. Failures go to PluginErrorHandler first.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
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
 * Action class that unregisters an environment after confirmation from
 * the user. The environment is passed on to the adapter for removal.
 * 
 *
 */
public class UnregisterEnvAction extends GeneralDialogAction {

	private static Logger logger = Logger.getLogger(UnregisterEnvAction.class);

	private PluginAdapter adapter;
	private ScreenProperties properties;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");

	/**
	 * Class Constructor.
	 * 
	 * @param adapter
	 * @param properties
	 */
	public UnregisterEnvAction(PluginAdapter adapter, ScreenProperties properties) {
		super(properties.getTitleString(), properties.getScreenIcon());
		this.adapter = adapter;
		this.properties = properties;
	}

	/**
	 * Runs the action and sends information to adapter to remove environment.
	 * 
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.action.GeneralDialogAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Built before the confirmation so the same argument array also fills {0} of the
		// locked-environment message further down.
		Object[] args = {properties.getNodeName()};
		int n = GenericOptionPane.showConfirmDialog(null, 
				MessageFormat.format(rb.getString("UnregisterEnvAction.confirm.message.txt"), args), 
				rb.getString("UnregisterEnvAction.confirm.title.txt"), 
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		
		// No, or any other answer, leaves the environment registered and makes no adapter call.
		if (n == JOptionPane.YES_OPTION) {

			// Cast from the parent component so its cursor can be changed; it is declared outside
			// the try so the exception handlers can reset the cursor too.
			final Container parent = (Container) this.properties.getParentComponent();
			
			try {
				// An environment that is in use is not unregistered; the user gets an error dialog
				// instead and the cursor is never changed.
				if (!this.adapter.checkIfEnvInUse(this.properties.getNodeName())) {
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					this.adapter.unregisterEnvironment(this.properties.getNodeName());
					// Restores the cursor after a successful unregister; on an exception the catch
					// blocks below restore it instead.
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} else {
					String message = rb.getString("Action.error.environmentLocked.message.txt");
					GenericOptionPane.showMessageDialog(this.properties.getParentComponent(), MessageFormat.format(message, args), rb.getString("Action.error.title.txt"), JOptionPane.ERROR_MESSAGE);
				}
			} catch (ForecastingAuthorizationException e1) {
				logger.debug("Exception encountered", e1);
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The generic error dialog appears only when PluginErrorHandler.handleException
				// returns false, meaning it did not handle the exception itself.
				if (!PluginErrorHandler.handleException(e1)) {
					GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"), rb.getString("Action.error.title.txt"), e1);
				}
			} catch (ForecastingSessionException e1) {
				logger.debug("Exception encountered", e1);
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if (!PluginErrorHandler.handleException(e1)) {
					GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"), rb.getString("Action.error.title.txt"), e1);
				}
			}
		}
	}
}
