package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.UnarchiveScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Action class for the Unarchive Environment dialog box. This opens this
 * dialog box using the properties parameters passed in.
 * 
 *
 */
public class UnarchiveScreenAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties properties;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");
	
	/**
	 * Class Constructor.
	 * 
	 * @param adapter
	 * @param properties
	 */
	public UnarchiveScreenAction(PluginAdapter adapter, ScreenProperties properties) {
		super(properties.getTitleString(), properties.getScreenIcon());
		this.adapter = adapter;
		this.properties = properties;
	}

	/**
	 * Runs the action and creates the UnarchiveScreen.
	 * 
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.action.GeneralDialogAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		try {
					
			// A new screen is built on every invocation and must be set before the superclass call
			// runs. If construction throws, no dialog opens.
			setScreen(new UnarchiveScreen(adapter, properties));
			super.actionPerformed(e);
			
		} catch (SMCPluginException exp) {
		
			// The exception's message is shown directly, with its cause rather than the exception
			// itself passed as detail.
			GenericOptionPane.showErrorDialog(exp.getMessage(), 
					rb.getString("Action.error.title.txt"), 
					exp.getCause());
			
		}
	}

}
