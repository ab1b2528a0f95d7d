/*
 * Opens the access-setting screen for the projects currently selected. The constructor takes the
 * title and icon from the screen properties and keeps the adapter and properties. Each trigger
 * builds a fresh AccessSettingApplication from the inherited selection list and sets it as the
 * screen, and only then passes the event to the superclass handler. An AdminClientException raised
 * on that path is shown in an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.AccessSettingApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

public class AccessSettingAction extends GeneralDialogAction {
	
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	
	/**
	 * Static, so every instance shares it; it supplies the localized error dialog title.
	 */
	private static ResourceBundle rb =
	  ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

	public AccessSettingAction (
			PluginAdapter adapter,
			ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}
		

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
      // A null or empty selection does nothing, with no dialog and no error.
      if ((selectedList != null) && selectedList.size() > 0) {
        // Unchecked cast: every item in the selection is assumed to be a ProjectDescription.
        @SuppressWarnings("unchecked")
		List<ProjectDescription> selectedProjs = (List<ProjectDescription>) selectedList;
        try {
  		  setScreen(new AccessSettingApplication(adapter, uiProp, selectedProjs));
		  super.actionPerformed(e);
        } catch (AdminClientException e1) {
          GenericOptionPane.showErrorDialog(
              e1.getMessage(),
              rb.getString("Action.error.title.txt"),
              e1);           
        }
      }
	}
}
