/*
 * Creates and exposes the local tree view. The base class builds the view while none is held, then
 * adds, shows, refreshes and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.LocalTreeView;

/**
 * Action to create a Local Tree view
 * 
 * 
 */

@SuppressWarnings("serial")
public class LocalTreeViewAction extends DTreeMDIViewAction {
	////////////////////////////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////////////////////////////

	public LocalTreeView getLocalTreeView() {
		// Returns null until the first execution.
		return (LocalTreeView) view;
	}

	////////////////////////////////////////////////////////////////////////////////
	// Protected methods
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
		// Unlike most view actions, this passes no display options; the view receives only this
		// action.
		view = new LocalTreeView(this);
	}
}
