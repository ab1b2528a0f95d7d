/*
 * Opens the environment registration screen. Each invocation builds a new RegisterEnvApplication
 * from the adapter and screen properties, installs it with setScreen, and then lets the inherited
 * actionPerformed take over. If an AdminClientException is raised, an error dialog titled from the
 * actions resource bundle appears instead.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.RegisterEnvApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class RegisterEnvAction extends GeneralDialogAction {
	
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

	public RegisterEnvAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.adapter = adapter;
		this.uiProp = uiProp;
	}

	public void actionPerformed(ActionEvent e) {
		
		try {
			setScreen(new RegisterEnvApplication(adapter, uiProp));
			// The inherited handler runs only after the new screen is installed; if construction
			// throws, this call is skipped.
			super.actionPerformed(e);
			
		} catch (AdminClientException e1) {
			GenericOptionPane.showErrorDialog(e1.getMessage(),
					rb.getString("Action.error.title.txt"), e1);
		}
	}
}
