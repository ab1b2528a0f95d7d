/*
 * Opens the archive screen for the selected projects. Each trigger wraps the inherited selection
 * list in a new ArchiveApplication, sets it as the screen and then hands the event to the
 * superclass. An AdminClientException from building the screen or from that call is shown in an
 * error dialog titled from the shared resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.ArchiveApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

public class ArchiveProjectAction extends GeneralDialogAction {
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
    private static ResourceBundle rb =
      ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

	public ArchiveProjectAction(
			PluginAdapter adapter,
			ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	/**
	 * Called when the action is triggered. This method launches
	 * the Archive dialog.
	 *
	 * @param e Associated ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Only a null list is skipped, so an empty list still builds and opens the screen,
			// unlike the access-setting action.
			if(selectedList != null) {
				// Unchecked cast: the elements are assumed to be ProjectDescription.
				@SuppressWarnings("unchecked")
				List<ProjectDescription> list = (List<ProjectDescription>) selectedList;
				setScreen(new ArchiveApplication(adapter, uiProp, list));
				super.actionPerformed(e);
			}
		} catch (AdminClientException e1) {
			GenericOptionPane.showErrorDialog(
					e1.getMessage(),
					rb.getString("Action.error.title.txt"),
					e1);
		}
	}
}
