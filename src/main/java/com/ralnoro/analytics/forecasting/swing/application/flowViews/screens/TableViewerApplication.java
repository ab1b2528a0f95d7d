/*
 * Wraps a TableViewerScreen for one model in a dialog whose title comes from the shared resource
 * bundle. Unlike the other dialog applications here, it never calls setResizeable. Building the
 * screen in the constructor loads the table data at once, and the default button action and init
 * do nothing.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.TableviewerModel;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Dialog application that displays the table viewer screen.
 */
public class TableViewerApplication extends PluginSwingDialogApplication {

	private static ResourceBundle rb = ResourceBundle
	.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	
	AbstractPluginScreen view;

	public TableViewerApplication(TableviewerModel model,PluginAdapter adapter) {
		
		setTitle(rb.getString("TableviewerScreen.title.txt"));
		view = new TableViewerScreen(model, adapter);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		
	}

	@Override
	protected void init() {
		
	}

}
