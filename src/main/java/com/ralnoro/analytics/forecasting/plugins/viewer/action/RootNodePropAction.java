package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.RootNodePropScreen;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.event.ActionEvent;

/**
 * Action class for the GUI that shows general details about the environment.
 * 
 *
 */
public class RootNodePropAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties prop;
	
	/**
	 * Class Constructor.
	 * 
	 * @param adapter
	 * @param prop
	 */
	public RootNodePropAction(PluginAdapter adapter, ScreenProperties prop) {
		super(prop.getTitleString(), prop.getScreenIcon());
		this.adapter = adapter;
		this.prop = prop;
		
	}

	/**
	 * Actually runs the action, creates the RootNodePropScreen.
	 * 
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.action.GeneralDialogAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("RootNodePropAction.actionPerformed()");
		// A new screen is set on every invocation before the superclass call. No
		// SMCPluginException handling is needed, since this constructor declares none.
		setScreen(new RootNodePropScreen(adapter, prop));		
		super.actionPerformed(e);
	}
}
