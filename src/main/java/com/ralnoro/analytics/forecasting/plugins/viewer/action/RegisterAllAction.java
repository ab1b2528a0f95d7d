/*
 * Registers every item of an environment after the user confirms, with a busy indicator over the
 * owning window while the adapter works. actionPerformed asks for confirmation naming the node,
 * finds the nearest Dialog or Frame above the parent component from the screen properties to own
 * the busy window, and then calls PluginAdapter.registerAll with the environment name.
 * Authorization and session failures are logged and shown in an error dialog. The indicator is
 * switched off afterwards, both on success and after either caught exception.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Action class that registers all items of an environment through the
 * adapter method registerAll().
 *
 */

public class RegisterAllAction extends GeneralDialogAction {

	private static Logger logger = Logger.getLogger(RegisterAllAction.class);
	
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	/**
	 * Loaded once and shared by all instances; every dialog title and message text below is looked
	 * up by key in this bundle.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");
	private ScreenProperties properties;
	
	/**
	 * Class Constructor.
	 * 
	 * @param adapter
	 * @param uiProps
	 */
	public RegisterAllAction(PluginAdapter adapter, ScreenProperties uiProps) {
		super(uiProps.getTitleString(), uiProps.getScreenIcon());
		this.adapter = adapter;
		this.uiProp = uiProps;
		this.properties = uiProps;
	}

	/**
	 * Runs the action and passes registration to the adapter.
	 * 
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.action.GeneralDialogAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		//Check with user before performing the actual registration
		Object[] args = { this.uiProp.getNodeName() };
		// The node name is the only argument for MessageFormat, so it fills placeholder {0} of the
		// confirmation text if the text has one.
		int n = GenericOptionPane.showConfirmDialog(null, 
				MessageFormat.format(rb.getString("RegisterAllAction.confirm.message.txt"), args), 
				rb.getString("RegisterAllAction.confirm.title.txt"), 
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		
		// Any answer other than OK, such as Cancel, skips the busy window and the registration
		// entirely.
		if (n == JOptionPane.OK_OPTION) {
			
			NewBusyIndicatorWindow runningWindow = null;
			Container parent = (Container) this.properties.getParentComponent();

			// Walk up the component tree to find the owning dialog or frame
			while (runningWindow == null) {
				// The loop ends only through one of these two breaks, because the busy window's
				// constructors take a Dialog or a Frame owner; any other container sends the walk
				// one level further up.
				if (parent instanceof Dialog) {
					runningWindow = new NewBusyIndicatorWindow((Dialog) parent);
					break;
				} else if (parent instanceof Frame) {
					runningWindow = new NewBusyIndicatorWindow((Frame) parent);
					break;
				} else {
					parent = parent.getParent();
				}
			}
			
			if (runningWindow != null) {
				runningWindow.setBusy(true, rb.getString("RegisterAllAction.busyIndicator.title.txt"), rb.getString("RegisterAllAction.busyIndicator.message.txt"));
			}
			
			try {
				// The second argument is always true from this action; what it controls is defined
				// by PluginAdapter.
				this.adapter.registerAll(properties.getEnvironmentName(),true);
			} catch (ForecastingAuthorizationException e1) {
				logger.debug("Exception encountered", e1);
				GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"), rb.getString("Action.error.title.txt"), e1);
			} catch (ForecastingSessionException e1) {
				logger.debug("Exception encountered", e1);
				GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"), rb.getString("Action.error.title.txt"), e1);
			}
			
			// Reached after success and after either caught exception, so in those cases the
			// indicator does not stay visible.
			if (runningWindow != null) {
				runningWindow.setBusy(false);
			}
		}
	}
}
