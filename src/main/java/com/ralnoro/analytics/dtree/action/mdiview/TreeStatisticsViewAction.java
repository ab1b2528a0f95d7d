/*
 * Creates and exposes the tree statistics view. The base class builds the view only while none is
 * held, then adds it, shows it, refreshes it and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.TreeStatisticsView;

/**
 * Action to create a Tree Statistics view
 * 
 * 
 */
@SuppressWarnings("serial")
public class TreeStatisticsViewAction extends DTreeMDIViewAction {
	////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////


	public TreeStatisticsView getTreeStatisticsView(){
		 // Returns null before the first execution and after destroyViewInstance.
		 return (TreeStatisticsView) view;
	}

	////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
		// The view is built with this action and the current display options.
		view = new TreeStatisticsView(this, getDisplayOptions());
	}
}
