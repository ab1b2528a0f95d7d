/*
 * Creates and exposes the main tree view. The base class builds the view only while none is held,
 * then adds, shows, refreshes and selects it.
 */
package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.visuals.mdiview.TreeView;

/**
 * Action to create a Tree view
 * 
 * 
 */

@SuppressWarnings("serial")
public class TreeViewAction extends DTreeMDIViewAction {

	////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////


	public TreeView getTreeView(){
		 // Returns null until the first execution.
		 return (TreeView) view;
	}

	////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void createViewInstance() {
		// Unlike most view actions, this passes no display options; the view receives only this
		// action.
		view = new TreeView(this);
	}
}
