/*
 * Opens a copy screen for the selected projects and picks the screen by selection size. One
 * project gets a CopyScreenApplication, and two or more get a BatchCommonApplication in mode 1. In
 * both cases the screen is set before the event goes to the superclass handler, and an
 * AdminClientException is shown in an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.BatchCommonApplication;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.CopyScreenApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

public class CopyScreenAction extends GeneralDialogAction {
	private PluginAdapter adapter;
	private ClassLoader cl;
	private ScreenProperties uiProp;
	private static ResourceBundle rb =
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	
	public CopyScreenAction (PluginAdapter adapter,
	                         ScreenProperties uiProp){
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Unchecked cast: the list is assumed to hold ProjectDescription items.
		@SuppressWarnings("unchecked")
        List<ProjectDescription> selectedProjs = (List<ProjectDescription>) this.selectedList;
		// A null selection or an empty list matches neither branch, so nothing opens.
		if(selectedProjs != null){
			if(selectedProjs.size() == 1){
				try{
					setScreen(new CopyScreenApplication(adapter, uiProp, selectedProjs));
					super.actionPerformed(e);
				}catch(AdminClientException e1){
					GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Action.error.title.txt"), e1);
				}
			}else if(selectedProjs.size() > 1){
				// The batch screen receives the whole list; with 3 projects selected, all 3 go to
				// one batch copy screen instead of 3 single ones.
				try{
					// batch mode 1: copy
					setScreen(new BatchCommonApplication(adapter, uiProp, 1, selectedProjs));
					// As in the single case, the screen is set first and the superclass handler
					// runs after it.
					super.actionPerformed(e);
				}catch(AdminClientException e1){
					GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Action.error.title.txt"), e1);
				}
			}
		}
	}
		
}
