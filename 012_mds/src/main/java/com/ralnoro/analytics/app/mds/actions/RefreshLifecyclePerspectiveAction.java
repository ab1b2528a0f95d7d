/*
 * Replaces the app frame's main content with a freshly built lifecycle perspective, then reselects
 * in the template tree the node that was selected when the action began.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.perspectives.LifecyclePerspective;
import com.ralnoro.analytics.app.mds.view.LifecycleTemplateTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;

public class RefreshLifecyclePerspectiveAction extends AppThreadedAction {
	
	
	/**
	 * Carries the selection across hooks: preExecute stores it and postExecute reads it back.
	 */
	NodeInterface node;

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.avp.actions.AppThreadedAction#preExecute(java.awt.event.ActionEvent)
	 */
	protected void preExecute(ActionEvent e) {
		node = LifecycleTemplateTreeView.getSelectedNode();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.avp.actions.AppThreadedAction#performExecute(java.awt.event.ActionEvent)
	 */
	protected void performExecute(ActionEvent e) {
		// A new perspective is built on each run.
		App.getAppFrame().setMainConentArea(new LifecyclePerspective());
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.avp.actions.AppThreadedAction#postExecute(java.awt.event.ActionEvent)
	 */
	protected void postExecute(ActionEvent e) {
		// Restores the node captured in preExecute.
		LifecycleTemplateTreeView.getTree().selectNode(node);
	}

	


}
