/*
 * Builds the fixed-size dialog application that hosts the About screen. The constructor picks a
 * localized title from the adapter's WIP flag, then creates the screen. getView hands that screen
 * to the dialog framework, and default-button presses are forwarded to it.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class AboutForecastServerApplication extends PluginSwingDialogApplication
{
    private static ResourceBundle rb = java.util.ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources" );

    private AboutForecastServerScreen screen;

	public AboutForecastServerApplication(PluginAdapter adapter, ScreenProperties uiProp)
	{    	
		String title = rb.getString("AboutForecastServerApplication.dekstop.title.txt");
		// The desktop title is the default, and a WIP build replaces it.
		if (adapter.isWIPVersion()) 
                    title = rb.getString("AboutForecastServerApplication.title.txt");
		setTitle(title);
		setResizeable(false);
		screen = new AboutForecastServerScreen(adapter, uiProp);
	}
	
	/**
	 * Left empty because the screen is fully built in the constructor.
	 */
	@Override
        protected void init()
        {
        	
        }

	public View getView()
	{
		return screen;
	}

    public void doDefaultButtonAction(ActionEvent ae)
    {
        screen.doDefaultButtonAction(ae);
    }
}
