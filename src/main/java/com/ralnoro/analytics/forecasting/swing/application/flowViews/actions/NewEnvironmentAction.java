/*
 * Opens the create-environment screen as a modal view and reads no selection. Building
 * NewEnvApplication can throw AdminClientException. In that case the screen is never set or shown,
 * and the exception's message appears in an error dialog titled from the shared resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.NewEnvApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class NewEnvironmentAction extends GeneralDialogAction {

    private PluginAdapter adapter;
    private ScreenProperties uiProp;
    private static ResourceBundle rb=ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

    public NewEnvironmentAction(PluginAdapter adapter, ScreenProperties uiProp) {
	    super(uiProp.getTitleString(), uiProp.getScreenIcon());
	    this.adapter = adapter;
	    this.uiProp = uiProp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// A new screen instance is built on every invocation, replacing the one from the
			// previous click.
			setScreen(new NewEnvApplication(adapter, uiProp));
			super.actionPerformed(e);
		} catch(AdminClientException clientEx) {
            GenericOptionPane.showErrorDialog(clientEx.getMessage(),
            		rb.getString("Action.error.title.txt"), clientEx);
		}
	}
}
