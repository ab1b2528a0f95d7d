package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.CrossServerDialog;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

/**
 * This action is used to activate the cross server copy/move dialog. 
 * 
 */
public class CrossServerDialogAction extends GeneralDialogAction {

	/**
	 * Built once in the constructor and reused by every invocation of this action.
	 */
	CrossServerDialog m_dialog = null;
	
	/**
	 * Constructor
	 */
	public CrossServerDialogAction(PluginAdapter adapter) {
		// Fixed, unlocalized title with no icon.
		super("Cross-Server Action");
		m_dialog = new CrossServerDialog(adapter);
		setScreen(m_dialog );
	}
	
	/**
	 * Constructor taking the title and icon from the given properties.
	 * 
	 * @param adapter					Plugin Adapter
	 * @param properties				Action Properties
	 */
	public CrossServerDialogAction(PluginAdapter adapter, ScreenProperties properties) {
		super(properties.getTitleString(), properties.getScreenIcon());
		m_dialog = new CrossServerDialog(adapter, properties);
		setScreen(m_dialog );
	}

	/**
	 * Hands back the same dialog instance that was set as the screen.
	 */
	public CrossServerDialog getScreen() {
		return m_dialog;
	}
	
}
