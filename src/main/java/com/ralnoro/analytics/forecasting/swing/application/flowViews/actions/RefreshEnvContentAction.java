/*
 * Refreshes the contents of one selected environment through the plugin adapter and shows a wait
 * cursor on the enclosing window while the call runs. The environment name comes from the first
 * entry of the inherited selection list, which must hold exactly one EnvironmentDescription; with
 * any other size, nothing happens. An AdminClientException restores the default cursor and opens
 * an error dialog titled from the screens resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RefreshEnvContentAction extends GeneralDialogAction {

	private static Logger logger = Logger
			.getLogger(RefreshEnvContentAction.class);
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	/**
	 * Window that holds the parent component; it is looked up again on every invocation before the
	 * cursor is changed.
	 */
	Window parentWin = null;

	public RefreshEnvContentAction(PluginAdapter adapter,
			ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	/**
	 * REQUIRES: 1 item in selected list
	 */
	public void actionPerformed(ActionEvent e) {

		// ensure 1 item selected
		if (selectedList.size() == 1) {

			// The cast assumes the selection holds an environment entry; any other type throws
			// ClassCastException here.
			String envName = ((EnvironmentDescription) selectedList.get(0))
					.getName();

			// get handle to JFrame for wait cursor utility
			Component cm = uiProp.getParentComponent();
			Window win = SwingUtilities.getWindowAncestor(cm);
			parentWin = win;

			try {

				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				adapter.refreshEnvironmentContents(envName);
				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			} catch (AdminClientException e1) {

				// The cursor is reset here too, because the reset after the adapter call is
				// skipped when that call throws.
				parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				GenericOptionPane.showErrorDialog(e1.getMessage(),
						rb.getString("Screen.error.title.txt"), e1);
			}
		}
	}
}
