/*
 * Launches the startup and shutdown code screen for an environment picked in the caller's
 * selection. The constructor takes the action's title and icon from the screen properties and
 * keeps the adapter and properties. Each click reads the name of the first selected environment,
 * builds a fresh StartupShutdownCodeApplication for it and passes the event on to the inherited
 * dialog handling.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.StartupShutdownCodeApplication;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * This class is the 'launch' action for specifying 
 * Startup and Shutdown code.
 */
public class StartupShutdownCodeAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.resources");
	
	/**
	 * Creates the action.
	 */
	public StartupShutdownCodeAction(PluginAdapter adapter, ScreenProperties uiProp){
		super (uiProp.getTitleString(), uiProp.getScreenIcon());
		this.adapter = adapter;
		this.uiProp = uiProp;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// A null or empty selection makes the click do nothing, and with several entries only the
		// first is used.
		if (selectedList != null && selectedList.size() > 0){
			String envName = ((EnvironmentDescription)selectedList.get(0)).getName();

			setScreen( new StartupShutdownCodeApplication(adapter, uiProp, envName) );
			super.actionPerformed(e);
		}
		
	}

}
