package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.EnvironmentPropScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * The action class for property actions. It creates an environment property
 * screen and shows it in a modal dialog.
 */
public class EnvPropertyAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties prop;
	private static ResourceBundle rb = ResourceBundle.getBundle(
			"com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");

	/**
	 * Construct an environment property action.
	 * 
	 * @param adapter
	 *            the plugin adapter
	 * @param prop
	 *            ui properties of the parent tab screen
	 */
	public EnvPropertyAction(PluginAdapter adapter, ScreenProperties prop) {
		super(prop.getTitleString(), prop.getScreenIcon());

		this.adapter = adapter;
		this.prop = prop;
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// A new screen is built on every invocation. If its constructor throws, no dialog
			// opens.
			EnvironmentPropScreen screen = new EnvironmentPropScreen(adapter,
					prop, false);
			// The screen must be stored before the superclass call, which opens the dialog for the
			// stored screen.
			super.setScreen(screen);
			super.actionPerformed(e);
		} catch (SMCPluginException exp) {
			// The error dialog shows the exception's own message with its cause.
			GenericOptionPane.showErrorDialog(exp.getMessage(),
					rb.getString("Action.error.title.txt"), exp.getCause()); //$NON-NLS-2$

		}
	}

}
