/*
 * Opens the project version update screen for the projects currently selected. The constructor
 * keeps the adapter, the screen properties and a flag telling whether the action was opened from
 * the project properties dialog. Each click casts the selection to a list of ProjectDescription,
 * builds a new UpdateProjVerApplication with the flag and passes the event on to the inherited
 * dialog handling.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.UpdateProjVerApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This class is the 'launch' action for updating project 
 * version number on a set of explicitly selected projects.
 */
public class UpdateProjVerAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	private boolean openedFromProjectPropDialog;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	
	/**
	 * Creates the action.
	 */
	public UpdateProjVerAction(PluginAdapter adapter, ScreenProperties uiProp, boolean openedFromProjectPropDialog) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.adapter = adapter;
		this.uiProp = uiProp;
		this.openedFromProjectPropDialog = openedFromProjectPropDialog;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {

		/*
		 * Instantiate the update version application for
		 * the selected projects.
		 */
		if (selectedList != null){
			// Only a null selection is skipped, so an empty list still reaches the screen, and the
			// cast trusts that every entry is a ProjectDescription.
			List<ProjectDescription> selectedProjs = (List<ProjectDescription>) selectedList;
			
			try {
				setScreen(new UpdateProjVerApplication(adapter, uiProp, selectedProjs, openedFromProjectPropDialog));
				super.actionPerformed(ae);
			} catch (AdminClientException e) {
				// If building the screen fails, the inherited handling is skipped and the adapter
				// error's own message is shown.
				GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Action.error.title.txt"), e);
			}

		}
	}

}
