/*
 * Base Swing action that holds a selection list and a dialog screen. Subclasses set the screen in
 * their own actionPerformed and then call this one to show it through PluginModalViewAction.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginModalViewAction;
import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class GeneralDialogAction extends AbstractAction {

	/**
	 * Screen shown by the next actionPerformed; it stays null until a subclass calls setScreen.
	 */
	private PluginSwingDialogApplication screen;

	/**
	 * Selection the subclasses act on, supplied from outside through setSelectedList.
	 */
	protected List<?> selectedList;
	

	public GeneralDialogAction(String name) {
		super(name);
	}

	public GeneralDialogAction(String name, Icon icon) {
		super(name, icon);
	}

	protected void setScreen(PluginSwingDialogApplication screen) {
	    this.screen = screen;
	}

	public void setSelectedList(List<?> selectedList) {
		this.selectedList = selectedList;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// Each call wraps the current screen in a fresh PluginModalViewAction and passes it the
		// same event.
		PluginModalViewAction pluginAction = new PluginModalViewAction(screen);
		pluginAction.actionPerformed(e);
	}
}
