/*
 * Hosts an EditLibraryScreen for a given library description in a dialog that cannot be resized,
 * returns that screen as its view, and passes the default button action straight on to it. The
 * title always comes from the same resource key, whatever library description is passed.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class EditLibraryApplication extends PluginSwingDialogApplication {
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	private EditLibraryScreen view;

	public EditLibraryApplication(PluginAdapter adapter, ScreenProperties uiProp, LibraryDescription libDesc) {
	    // The title and resize settings are set before the view exists, unlike in the cross-server
	    // dialog application.
	    setTitle(rb.getString("EditLibraryScreen.createTitle.txt"));
	    setResizeable(false);
		view = new EditLibraryScreen(adapter, uiProp, libDesc);
	}

	@Override
	protected void init() {
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		// Uses the screen's single-argument default action, so whether the window closes is left
		// to the screen.
		view.doDefaultButtonAction(ae);
	}

}
