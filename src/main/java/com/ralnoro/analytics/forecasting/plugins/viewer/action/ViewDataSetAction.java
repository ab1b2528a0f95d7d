/*
 * Dialog action that shows a TableviewerScreen for the given model and adapter. The screen is
 * created once, in the constructor, rather than on each action.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.tableviewer.TableviewerModel;
import com.ralnoro.analytics.forecasting.plugins.viewer.tableviewer.TableviewerScreen;

public class ViewDataSetAction extends GeneralDialogAction {

	public ViewDataSetAction(PluginAdapter adapter, TableviewerModel model) {
		// Uses only a fixed title; the other constructor takes its title and icon from
		// ScreenProperties.
		super("Data Set");
		setScreen(new TableviewerScreen(model, adapter));
	}

	public ViewDataSetAction(PluginAdapter adapter, TableviewerModel model, ScreenProperties properties) {
		super(properties.getTitleString(), properties.getScreenIcon());
		setScreen(new TableviewerScreen(model, adapter));
	}

}
