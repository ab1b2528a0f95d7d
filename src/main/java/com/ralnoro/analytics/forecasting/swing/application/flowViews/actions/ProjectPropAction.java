/*
 * Opens the properties screen for a single selected project as a modal view. The project
 * description is passed whole to ProjectPropApplication, and the inherited actionPerformed shows
 * it. An AdminClientException from building the screen is reported in an error dialog instead.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.ProjectPropApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class ProjectPropAction extends GeneralDialogAction {

    private PluginAdapter adapter;
    private ScreenProperties uiProp;
    private static ResourceBundle rb=ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

    public ProjectPropAction(PluginAdapter adapter, ScreenProperties uiProp) {
	    super(uiProp.getTitleString(), uiProp.getScreenIcon());
	    this.uiProp = uiProp;
	    this.adapter = adapter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only a selection of exactly one project goes on; two or more selected projects do
		// nothing rather than editing the first.
		if (selectedList == null || selectedList.size() != 1) {
			// no one to act on...
			return;
		}
		ProjectDescription projDesc= (ProjectDescription)selectedList.get(0);
		
		try {
			// When the constructor throws, neither setScreen nor the super call runs.
			setScreen(new ProjectPropApplication(adapter, uiProp, projDesc));
			super.actionPerformed(e);
		} catch(AdminClientException clientEx) {
            GenericOptionPane.showErrorDialog(clientEx.getMessage(),
            		rb.getString("Action.error.title.txt"), clientEx);
		}

	}
}
