/*
 * Copies from the application frame's active view by calling copy on it.
 */
package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;
import com.ralnoro.analytics.dtree.visuals.mdiview.DTreeMDIView;

import java.awt.event.ActionEvent;

/*****************************************************************************
* Copies the Avp tree of the active view.
*****************************************************************************/
public class CopyAction extends BaseAction {
	private static final long serialVersionUID = 6523142425028711608L;

	public CopyAction() {}
	
	@Override
	protected void performExecute(ActionEvent e) {
		// The active view must be a DTreeMDIView, or the cast throws ClassCastException. A null
		// view passes the cast and then fails at the copy call.
		DTreeMDIView activeView = (DTreeMDIView)DecisionTreeMDIApp.getDT().getActiveView();
		activeView.copy();
		
	}

}
