package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.MoveScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * The move screen action class for move actions invoked from either tree node
 * pop-up menu or toolbar button press. It creates a move screen and shows it in
 * a modal dialog.
 */
public class MoveScreenAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties properties;
	/**
	 * The bundle loads in the static initializer, so a missing bundle fails class loading, not the
	 * first error dialog.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");

	/**
	 * Construct a move action. Saves the plugin adapter and the ui
	 * properties.
	 * 
	 * @param adapter
	 *            the plugin adapter
	 * @param properties
	 *            ui properties of the tab screen
	 */
	public MoveScreenAction(PluginAdapter adapter, ScreenProperties properties) {
		super(properties.getTitleString(), properties.getScreenIcon());
		this.adapter = adapter;
		this.properties = properties;
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			// A new screen is built on every invocation. If its constructor throws, no dialog
			// opens.
			MoveScreen screen = new MoveScreen(adapter, properties);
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
