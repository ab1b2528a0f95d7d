/*
 * Reloads the root node of the environment tree through the plugin adapter, with a wait cursor on
 * the window that encloses the screen's parent component during the call. Unlike the content
 * refresh actions, it ignores the selection list and catches nothing.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RefreshEnvListAction extends GeneralDialogAction {
	
	private static Logger logger = Logger.getLogger(RefreshEnvListAction.class);
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	
	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	Window parentWin = null;

	public RefreshEnvListAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	public void actionPerformed(ActionEvent e) {
		
		// get handle to JFrame for wait cursor utility
		Component cm = uiProp.getParentComponent();
		Window win = SwingUtilities.getWindowAncestor(cm);
		parentWin = win;

		// show progress as feedback
		parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The default cursor below is restored only when this call returns normally.
		adapter.refreshRootNode();

		// hide progress
		parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
