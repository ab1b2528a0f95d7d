/*
 * Reloads the project node for the adapter's current environment and wraps the call in a wait
 * cursor on the window that encloses the screen's parent component. The selection list is not
 * consulted, so the action runs whatever is selected. Session and admin-client failures are logged
 * at debug level, restore the default cursor and open an error dialog with the exception's message
 * and the shared screen error title.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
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

public class RefreshProjListAction extends GeneralDialogAction {
	private static Logger logger = Logger
			.getLogger(RefreshProjListAction.class);
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	private PluginAdapter adapter;
	private ScreenProperties uiProp;
	Window parentWin = null;

	public RefreshProjListAction(PluginAdapter adapter, ScreenProperties uiProp) {
		super(uiProp.getTitleString(), uiProp.getScreenIcon());
		this.uiProp = uiProp;
		this.adapter = adapter;
	}

	public void actionPerformed(ActionEvent e) {

		// get handle to JFrame for wait cursor utility
		Component cm = uiProp.getParentComponent();
		Window win = SwingUtilities.getWindowAncestor(cm);
		parentWin = win;

		try {

			// show progress as feedback
			parentWin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// The current environment name is read first and inside the try, so a caught exception
			// from that lookup is handled the same way as one from the refresh itself.
			adapter.refreshProjectNode(adapter.getCurrentEnvironmentName());

			// hide progress
			parentWin.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		} catch (ForecastingSessionException fse) {

			logger.debug("Exception encountered", fse);
			// hide progress
			parentWin.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			GenericOptionPane.showErrorDialog(fse.getLocalizedMessage(),
					rb.getString("Screen.error.title.txt"), fse);
		} catch (AdminClientException e1) {
			logger.debug("Exception encountered", e1);
			// hide progress
			parentWin.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			GenericOptionPane.showErrorDialog(e1.getMessage(),
					rb.getString("Screen.error.title.txt"), e1);
		}
	}
}
