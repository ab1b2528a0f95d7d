/*
 * Creates and exposes the leaf paths view, which is marked deprecated. The base class builds the
 * view only while none is held, then adds it to the application, shows it, refreshes it and
 * selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.LeafPathsView;

/**
 * Action to create a Leaf Paths view
 *
 * Deprecated
 */
@SuppressWarnings("serial")
@Deprecated
public class LeafPathsViewAction extends DTreeMDIViewAction {
	////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////


	public LeafPathsView getLeafPathsView(){
		 // Returns null before the first execution and after destroyViewInstance.
		 return (LeafPathsView) view;
	}

	////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
		// The view is built with this action and the current display options.
		view = new LeafPathsView(this, getDisplayOptions());
	}
}
