package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.CrossServerDialogApplication;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

/**
 * An action to launch the cross-server dialog for a project.
 * 
 */
public class CrossServerDialogAction extends GeneralDialogAction {

	CrossServerDialogApplication m_dialog = null;
	/**
	 * Constructor that accepts a ScreenProperties and source environment name and project name.
	 */
	public CrossServerDialogAction (PluginAdapter adapter,
			ScreenProperties properties,
			String sourceEnvName,
			String projName) {
		super(properties.getTitleString(), properties.getScreenIcon());
		// The dialog is built once, here, and set as the screen. No actionPerformed override
		// replaces it, so each trigger reuses this instance.
		m_dialog = new CrossServerDialogApplication(adapter,
				properties,
				sourceEnvName,
				projName);
		setScreen(m_dialog);
	}
	
	/**
	 * Returns the same instance that was set as the screen, typed as the concrete dialog.
	 */
	public CrossServerDialogApplication getScreen(){
		return m_dialog;
	}
	
	
}
