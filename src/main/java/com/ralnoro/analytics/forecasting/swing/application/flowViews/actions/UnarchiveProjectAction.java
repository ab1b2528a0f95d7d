/*
 * Launches the unarchive projects screen for whatever environment the adapter reports as current.
 * Each click asks the adapter for the current environment name, builds a new
 * UnarchiveProjectsApplication with it and then passes the event to the inherited dialog handling.
 * Failures from the lookup or from building the screen are caught and shown as error dialogs
 * instead.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.UnarchiveProjectsApplication;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * This class is the 'launch' action for unarchiving
 * projects in the current environment.
 */
public class UnarchiveProjectAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");

	/**
	 * Creates the action.
	 */
	public UnarchiveProjectAction(PluginAdapter adapter, ScreenProperties uiProp){
		super (uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			String envName = adapter.getCurrentEnvironmentName();
			// A null name ends the click quietly, with no screen and no message.
			if (envName != null) {
				setScreen( new UnarchiveProjectsApplication(adapter, uiProp, envName) );
				super.actionPerformed(e);
			}
		} catch (AdminClientException e1) {
			// Adapter errors carry their own text, so their message is shown as it is.
			GenericOptionPane.showErrorDialog(e1.getMessage(), rb.getString("Action.error.title.txt"), e1);	
		} catch (ForecastingSessionException e2){
			// Session errors get the generic message from the resource bundle rather than the
			// exception's text.
			GenericOptionPane.showErrorDialog(rb.getString("Action.error.message.txt"), rb.getString("Action.error.title.txt"), e2);	
		}
	}

}
