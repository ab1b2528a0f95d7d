/*
 * Rebuilds the lifecycle perspective tree, then selects again the node that was selected before
 * the rebuild, which preExecute stores in node.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.view.LifecycleTemplateTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;

public class RefreshLifecyclePerspectiveAction extends AppThreadedAction {

	NodeInterface node;

	protected void preExecute(ActionEvent e) {
		node = LifecycleTemplateTreeView.getSelectedNode();
	}

	protected void performExecute(ActionEvent e) {

		// The refresh goes through the perspective, not through the tree view that supplies the
		// selection.
		MDSApp.getLifecyclePerspective().refreshTree();
	}

	protected void postExecute(ActionEvent e) {

		LifecycleTemplateTreeView.getTree().selectNode(node);
		
	}
}
