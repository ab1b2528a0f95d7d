package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.AboutForecastServerApplication;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;

public class AboutForecastServerAction extends GeneralDialogAction {

	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	
	/**
	 * Creates the action for the about dialog.
	 * 
	 * @param adapter The plugin adapter
	 * @param uiProp The screen properties
	 */
	public AboutForecastServerAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString());
		this.adapter = adapter;
		this.uiProp = uiProp;
	}

	/**
	 * Called when the action is triggered
	 * Launches the about dialog
	 * 
	 * @param e Associated ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A fresh screen is built on every trigger and set before the superclass handler runs, so
		// that handler works on this new screen.
		setScreen(new AboutForecastServerApplication(adapter, uiProp));
		super.actionPerformed(e);
	}
}
