/*
 * Creates and exposes the tree map view through the shared DTreeMDIViewAction flow.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.mdiview.TreeMapView;

@SuppressWarnings("serial")
public class TreeMapViewAction extends DTreeMDIViewAction {
	/**
	 * Gets the TreeMap view instance.
	 * 
	 * @return TreeMap view instance
	 */
	public TreeMapView getTreeMapView() {
		// Returns null until the view has been created.
		return (TreeMapView) view;
	}

	@Override
	protected void createViewInstance() {
		// Passes both the full display options and their tree-map part, read directly from the
		// application; getDisplayOptions makes the same call.
		view = new TreeMapView(this, DecisionTreeMDIApp.getDT().getDisplayOptions(), DecisionTreeMDIApp.getDT()
			.getDisplayOptions().getTreeMapViewDisplayOptions());
	}
}
