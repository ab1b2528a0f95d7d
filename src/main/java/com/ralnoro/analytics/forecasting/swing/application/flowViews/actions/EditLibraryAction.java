/*
 * Opens the library editing screen for the first selected library through the shared modal-view
 * path of GeneralDialogAction.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.EditLibraryApplication;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class EditLibraryAction extends GeneralDialogAction {

    private PluginAdapter adapter;
    private ScreenProperties uiProp;
    private static ResourceBundle rb=ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

    public EditLibraryAction(PluginAdapter adapter,ScreenProperties uiProp) {
	    super(uiProp.getTitleString(), uiProp.getScreenIcon());
	    this.adapter = adapter;
	    this.uiProp = uiProp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The caller must set a non-empty selection holding a LibraryDescription before this runs;
		// only the first item is edited.
		LibraryDescription libDesc = (LibraryDescription) selectedList.get(0);

		// The screen must be set before super.actionPerformed, which wraps whatever screen is
		// current in a new modal view action.
		setScreen(new EditLibraryApplication(adapter, uiProp, libDesc));
		super.actionPerformed(e);
	}
}
