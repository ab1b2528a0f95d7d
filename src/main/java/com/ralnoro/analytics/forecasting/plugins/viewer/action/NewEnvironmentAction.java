package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.EnvironmentScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * The action class to create an environment screen for user to specify a name
 * for the new environment.
 */
public class NewEnvironmentAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties properties;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");

	/**
	 * Construct an add environment action.
	 * 
	 * @param adapter
	 *            the plugin adapter
	 * @param prop
	 *            ui properties of the tab screen
	 */
	public NewEnvironmentAction(PluginAdapter adapter, ScreenProperties prop) {
		super(prop.getTitleString(), prop.getScreenIcon());
		this.adapter = adapter;
		this.properties = prop;

	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// A new screen is built on every invocation. If its constructor throws, no dialog
			// opens.
			EnvironmentScreen screen = new EnvironmentScreen(adapter,
					properties);
			// The screen must be stored before the superclass call, which shows it modally.
			super.setScreen(screen);
			super.actionPerformed(e);
		} catch (SMCPluginException exp) {
			// The exception's own message and cause are shown under the shared error title.
			GenericOptionPane.showErrorDialog(exp.getMessage(),
					rb.getString("Action.error.title.txt"), exp.getCause()); //$NON-NLS-2$
		}
	}

}
