package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.ArchiveScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Action to invoke the Archive Screen.
 * 
 */
public class ArchiveScreenAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties properties;
	
	//reading property file
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");
	
	/**
	 * Constructor
	 * 
	 * @param adapter					Plugin Adapter
	 * @param properties				Action Properties
	 */
	public ArchiveScreenAction(PluginAdapter adapter, ScreenProperties properties) {
		super(properties.getTitleString(), properties.getScreenIcon());
		this.adapter = adapter;
		this.properties = properties;
	}
	
	
	/**
	 * This method is called when the user initiates an action. 
	 */
	public void actionPerformed(ActionEvent e) {
		// Create the screen using the plugin adapter
		try {
			// The screen is rebuilt on every invocation, so each opening starts from the current
			// properties.
			setScreen(new ArchiveScreen(adapter, properties));
			super.actionPerformed(e);
		} catch ( SMCPluginException exp ) {
			GenericOptionPane.showErrorDialog(
					exp.getMessage(),
					rb.getString("Action.error.title.txt"),
					exp.getCause() );
		}
		
	}
}
