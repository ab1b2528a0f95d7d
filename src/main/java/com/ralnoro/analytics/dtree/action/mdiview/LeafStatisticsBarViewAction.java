/*
 * Opens the leaf statistics bar chart view through the DTreeMDIViewAction flow, which creates the
 * view once, then adds, shows, refreshes and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.LeafStatisticsBarChartView;

/**
 * Action to create a Leaf Statistic Bar Chart view
 * 
 * 
 */
@SuppressWarnings("serial")
public class LeafStatisticsBarViewAction extends DTreeMDIViewAction {

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
		// The view receives this action and the application's display options.
		view = new LeafStatisticsBarChartView(this, getDisplayOptions());
	}
}
