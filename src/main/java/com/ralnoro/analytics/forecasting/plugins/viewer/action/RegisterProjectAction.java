package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.RegisterProjectScreen;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

/**
 * Action class for the Register Project dialog box. This opens this
 * dialog box using the properties parameters passed in.
 * 
 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter
 * 
 *
 */
public class RegisterProjectAction extends GeneralDialogAction {

	/**
	 * Class Constructor.
	 * 
	 * @param adapter
	 * @param uiProp
	 */
	public RegisterProjectAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		// The screen is created once, at construction, so every invocation of this action uses the
		// same screen instance.
		setScreen(new RegisterProjectScreen(adapter, uiProp));
	}
}
