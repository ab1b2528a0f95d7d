package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.ProjectPropertiesScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * The project property action for project property panel. It creates a project
 * properties screen and shows it in a modal dialog.
 */
public class ProjectPropAction extends GeneralDialogAction {
	private PluginAdapter adapter;
	private ScreenProperties prop;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");

	/**
	 * Construct a project property action.
	 * 
	 * @param adapter
	 *            the plugin adapter
	 * @param prop
	 *            ui properties of the tab screen
	 */
	public ProjectPropAction(PluginAdapter adapter, ScreenProperties prop) {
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
			ProjectPropertiesScreen screen = new ProjectPropertiesScreen(
					this.adapter, this.prop, false);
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
