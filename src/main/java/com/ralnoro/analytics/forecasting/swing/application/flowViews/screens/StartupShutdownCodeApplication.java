/*
 * Wraps the startup and shutdown code screen in a non-resizable dialog whose title comes from the
 * shared resource bundle. The screen is built in the constructor, so the environment's code is
 * read from the adapter before the dialog appears, and any load error is shown then. The default
 * button is passed on to the screen, and init does nothing.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class StartupShutdownCodeApplication extends PluginSwingDialogApplication {

    private static ResourceBundle rb = ResourceBundle.getBundle ("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources") ;

    private AbstractPluginScreen view ;

    public StartupShutdownCodeApplication(PluginAdapter adapter, ScreenProperties uiProp, String envName) {
		setTitle(rb.getString("StartupShutDownCodeDialog.title.txt"));
		setResizeable(false);
		view = new StartupShutDownCodeScreen(adapter, uiProp, envName);
		
		
	}

	@Override
	protected void init() {}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		view.doDefaultButtonAction(ae);
	}

}
