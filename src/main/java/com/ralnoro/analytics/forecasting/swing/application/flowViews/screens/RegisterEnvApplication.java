/*
 * Creates a RegisterEnvScreen in a fixed-size dialog titled from the resource bundle. The
 * framework obtains it through getView, and default-button presses are delegated to it unchanged.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Plugin dialog application to launch the view for
 * registering a Forecast Server environment.
 *
 */
public class RegisterEnvApplication extends PluginSwingDialogApplication {

	private static ResourceBundle rb = ResourceBundle
	    .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	private RegisterEnvScreen view;

	public RegisterEnvApplication(PluginAdapter adapter, ScreenProperties uiProp) 
			throws AdminClientException {
		super();
		setTitle(rb.getString("NewEnvironmentScreen.registerTitle.txt"));
		setResizeable(false);

		// Built in the constructor so that getView is ready at once; any AdminClientException from
		// the screen reaches the caller.
		view = new RegisterEnvScreen(adapter, uiProp);
	}

	protected void init() {
	}

	public View getView() {
		return view;
	}

	public void doDefaultButtonAction(ActionEvent ae) {
		view.doDefaultButtonAction(ae);
    }

}
