/*
 * Wraps a NewLibraryScreen in a non-resizable dialog application whose title comes from the
 * resource bundle. The screen is built in the constructor, getView returns it, and the default
 * button action is forwarded to it unchanged.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;

public class NewLibraryApplication extends PluginSwingDialogApplication {

	private static java.util.ResourceBundle rb = java.util.ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	private NewLibraryScreen view;

	public NewLibraryApplication(PluginAdapter adapter,
			ScreenProperties uiProp) {
		setTitle(rb.getString("NewLibraryScreen.createTitle.txt")); // NON-NLS-1$
		setResizeable(false);
		view = new NewLibraryScreen( adapter,  uiProp) ;
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		view.doDefaultButtonAction(ae);
	}

	/**
	 * Left empty because the title, resize flag and view are all set up in the constructor.
	 */
	@Override
	protected void init() {
	}

}
