/*
 * Opens the leaf statistics table view through the DTreeMDIViewAction flow, which creates the view
 * once, then adds, shows, refreshes and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.LeafStatisticsTableView;

/**
 * Action to create a Leaf Statistic Table view
 * 
 * 
 */
@SuppressWarnings("serial")
public class LeafStatisticsTableViewAction extends DTreeMDIViewAction {

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
		// The view receives this action and the application's display options.
		view = new LeafStatisticsTableView(this, getDisplayOptions());
	}
}
