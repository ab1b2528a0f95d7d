/*
 * Wraps a BatchUnarchiveProjectsScreen for one environment in a non-resizable dialog whose title
 * comes from the shared resource bundle. The constructor builds the screen directly and declares
 * AdminClientException, so callers must handle that failure before any dialog exists. The default
 * button action and init do nothing here.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class UnarchiveProjectsApplication extends PluginSwingDialogApplication {

    private static ResourceBundle rb = ResourceBundle.getBundle ("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources") ;

    private AbstractPluginScreen view ;

    public UnarchiveProjectsApplication(PluginAdapter adapter, ScreenProperties uiProp, String envName) throws AdminClientException {
		setTitle(rb.getString("Batch.unarchive.txt"));
		setResizeable(false);
		view = new BatchUnarchiveProjectsScreen(adapter, uiProp, envName);
		
		
	}

	@Override
	protected void init() {}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
	}

}
