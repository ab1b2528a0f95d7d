/*
 * Opens the create-library screen as a modal view through the inherited actionPerformed; no
 * selection is read.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.NewLibraryApplication;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class NewLibraryAction extends GeneralDialogAction {

    private PluginAdapter adapter;
    private ScreenProperties uiProp;
    private static ResourceBundle rb=ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

    public NewLibraryAction(PluginAdapter adapter, ScreenProperties uiProp) {
	    super(uiProp.getTitleString(), uiProp.getScreenIcon());
	    this.adapter = adapter;
	    this.uiProp = uiProp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The screen is rebuilt on each click and must be set before the super call, which is what
		// actually shows it.
		setScreen(new NewLibraryApplication(adapter, uiProp));
		super.actionPerformed(e);
	}
}
