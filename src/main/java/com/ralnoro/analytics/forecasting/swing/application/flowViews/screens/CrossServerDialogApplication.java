/*
 * Hosts a CrossServerDialog in a dialog that cannot be resized and whose title comes from the
 * screens resource bundle. It returns that dialog as its view and passes the default button action
 * on with closeFrame set to true, so triggering it runs the view's action and then closes the
 * window.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.common.Utils;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class CrossServerDialogApplication extends PluginSwingDialogApplication {

	private CrossServerDialog view;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	public CrossServerDialogApplication(PluginAdapter adapter, ScreenProperties uiProp, String sourceEnvName, String projName) {

		// The view is built first, so its whole panel exists before the title and resize settings
		// are applied.
		view = new CrossServerDialog(adapter, uiProp, sourceEnvName, projName);
		setResizeable(false);
		this.setTitle(Utils.getResourceString(rb, "CrossServerDialog.title.txt"));
	}

	@Override
	public View getView() {
		return view;
	}


	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		// Always asks the view to close its window after the action.
		view.doDefaultButtonAction(ae, true);
	}

	@Override
	protected void init() {
	}

}
