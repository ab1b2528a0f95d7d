/*
 * Moves selected projects by opening one of two modal screens: MoveScreenApplication when exactly
 * one project is selected, and BatchCommonApplication in its batch-move mode when several are.
 * Either screen is shown through the inherited actionPerformed. An AdminClientException while
 * building the screen becomes an error dialog that shows the exception's message.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.BatchCommonApplication;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.MoveScreenApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

public class MoveScreenAction extends GeneralDialogAction {

    private PluginAdapter adapter;
    private ScreenProperties uiProp;
	private ClassLoader cl;
    private static ResourceBundle rb=ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

    public MoveScreenAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast is unchecked; the elements are assumed to be ProjectDescription objects.
		List<ProjectDescription> selectedProjs = (List<ProjectDescription>)selectedList;
		if (selectedProjs == null) {
 			return;
		} 
		// An empty list matches neither branch, so nothing opens.
		if (selectedProjs.size() == 1) {
			try {
				// The single-project screen receives the whole list rather than its one element.
				setScreen(new MoveScreenApplication(adapter, uiProp, selectedProjs));
				super.actionPerformed(e);
			} catch (AdminClientException clientEx) {
				GenericOptionPane.showErrorDialog(clientEx.getMessage(),
						rb.getString("Action.error.title.txt"), clientEx);

			}
		} else if (selectedProjs.size() > 1) {
			// For example, three selected projects take this path, and all three go to the batch
			// screen.
			try {
				// 2 selects the batch move action
				setScreen(new BatchCommonApplication(adapter, uiProp, 
						2, selectedProjs));
				super.actionPerformed(e);
			} catch (AdminClientException clientEx) {
				GenericOptionPane.showErrorDialog(clientEx.getMessage(),
						rb.getString("Action.error.title.txt"), clientEx);

			}
		
		}
	}

}
