/*
 * Shows the properties screen for the first selected environment as a modal view. The environment
 * name is handed to EnvironmentPropApplication, and the inherited actionPerformed opens it. If
 * building that screen fails with AdminClientException, an error dialog with the exception's
 * message is shown instead.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.EnvironmentPropApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class EnvironmentPropAction extends GeneralDialogAction {

    private PluginAdapter adapter;
    private ScreenProperties uiProp;
    private static ResourceBundle rb=ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

    public EnvironmentPropAction(PluginAdapter adapter, ScreenProperties uiProp) {
	    super(uiProp.getTitleString(), uiProp.getScreenIcon());
	    this.uiProp = uiProp;
	    this.adapter = adapter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// More than one selected environment is accepted; only the first is used.
		if (selectedList == null || selectedList.size() <= 0)
			return; // nothing to do
		String envName = ((EnvironmentDescription) selectedList.get(0)).getName();
		try {
			// If the constructor throws, both setScreen and the super call are skipped, so nothing
			// is opened for this click.
			setScreen(new EnvironmentPropApplication(adapter, uiProp, envName));
			super.actionPerformed(e);
		} catch(AdminClientException clientEx) {
            GenericOptionPane.showErrorDialog(clientEx.getMessage(),
            		rb.getString("Action.error.title.txt"), clientEx);
		}
	}
}
