/*
 * Contract for a plugin screen: a Swing view component, a title, show and close, and a
 * default-button handler.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import java.awt.Component;
import java.awt.event.ActionEvent;

public interface PluginScreen {

	public Component getViewComponent();
	
	public String getTitle();
	
	public void setTitle(String s);
	
	public void close();
	
	public void show();
	
	public void doDefaultButtonAction(ActionEvent e);
	
}
