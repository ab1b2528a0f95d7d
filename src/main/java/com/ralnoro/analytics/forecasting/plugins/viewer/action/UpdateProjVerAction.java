/*
 * Action that picks the screen for updating a project version from the action type in
 * ScreenProperties. The project type gets a single-project screen, which is also told whether it
 * was opened from the project properties dialog. The environment type gets a batch screen.
 * GeneralDialogAction.actionPerformed then handles the event. An SMCPluginException thrown inside
 * the try is shown in an error dialog.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.BatchUpdateProjVerScreen;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.UpdateProjVerScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * This class defines the UpdateProjVer action.
 * It calls the screen to update project version. 
 *
 */

public class UpdateProjVerAction extends GeneralDialogAction {

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");
	private PluginAdapter adapter;
	private ScreenProperties properties;
	/**
	 * Passed only to UpdateProjVerScreen; the batch screen does not receive it.
	 */
	private boolean openedFromProjectPropDialog;

	public UpdateProjVerAction(PluginAdapter adapter,
			ScreenProperties properties, boolean openedFromProjectPropDialog) {
		super(properties.getTitleString(), properties.getScreenIcon());
		this.adapter = adapter;
		this.properties = properties;
		this.openedFromProjectPropDialog = openedFromProjectPropDialog;
	}

	/**
	 * Decides the screen to be showed on action or screen
	 * then calls actionPerformed on super class
	 * 
	 * @param e - ActionEvent 
	 * */
	public void actionPerformed(ActionEvent e) {
		try {
			// Both action types are compared with strings from the resource bundle. If neither
			// matches, no screen is set on this call, yet super.actionPerformed still runs.
			if(properties.getActionType().equals(rb.getString("common.project.actionType.txt"))) {
				setScreen(new UpdateProjVerScreen(adapter, properties,openedFromProjectPropDialog));
			} else if(properties.getActionType().equals(rb.getString("common.env.actionType.txt"))) {
				setScreen(new BatchUpdateProjVerScreen(adapter, properties));
			}
			// Runs after setScreen, so the superclass sees the screen chosen on this call.
			super.actionPerformed(e);
		} catch (SMCPluginException exp) {
			GenericOptionPane.showErrorDialog(exp.getMessage(), 
				rb.getString("Action.error.title.txt"),exp.getCause());
		}		
	}
}
