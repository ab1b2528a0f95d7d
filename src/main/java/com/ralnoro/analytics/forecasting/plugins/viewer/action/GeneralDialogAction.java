package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.viewer.framework.PluginModalViewAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.framework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action class to bring a screen for a modal dialog. Once set up, call the
 * actionPerformed method to show the modal dialog.
 */
public class GeneralDialogAction extends AbstractAction {

	/**
	 * Null until setScreen is called. Subclasses store a fresh screen on each invocation.
	 */
	private PluginSwingDialogApplication screen;

	public GeneralDialogAction(String name) {
		super(name);
	}

	public GeneralDialogAction(String name, Icon icon) {
		super(name, icon);
	}

	/**
	 * The field's type is PluginSwingDialogApplication, so any AbstractPluginScreen is assignable
	 * to it.
	 */
	protected void setScreen(AbstractPluginScreen screen) {
		this.screen = screen;
	}

	/**
	 * Call this method to show the modal dialog. The screen object must be set
	 * before calling this method.
	 * 
	 * @param e
	 *            the action event, can be just null.
	 */
	public void actionPerformed(ActionEvent e) {
		// A new modal view action is made per call around the current screen, which is null if
		// setScreen was never called.
		PluginModalViewAction action = new PluginModalViewAction(this.screen);
		action.actionPerformed(e);
	}

}
