package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.TableViewerApplication;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.TableviewerModel;

/**
 * This class is the 'launch' action for viewing
 * a data set in the table viewer.
 */
public class ViewDatasetAction extends GeneralDialogAction {

	/**
	 * Creates the action.
	 */
	public ViewDatasetAction(PluginAdapter adapter, TableviewerModel model) {
		// The title is a fixed literal rather than coming from the resource bundle or
		// ScreenProperties.
		super ("Data set");
		// The screen is created once, at construction, and is not rebuilt for each action.
		setScreen( new TableViewerApplication(model, adapter) );
	}

}
