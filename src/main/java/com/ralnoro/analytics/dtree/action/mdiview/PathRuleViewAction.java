/*
 * Creates and exposes the path rule view, which is marked deprecated. The base class builds the
 * view only while none is held, then adds it, shows it, refreshes it and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.PathRuleView;

/**
 * Action to create a PathRuleView view
 * 
 * Deprecated
 */

@SuppressWarnings("serial")
@Deprecated
public class PathRuleViewAction extends DTreeMDIViewAction {
	////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////

	public PathRuleView getPathRuleView(){
		 // Returns null before the first execution and after destroyViewInstance.
		 return (PathRuleView) view;
	}

	////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
		// The view is built with this action and the current display options.
		view = new PathRuleView(this, getDisplayOptions());
	}
}
