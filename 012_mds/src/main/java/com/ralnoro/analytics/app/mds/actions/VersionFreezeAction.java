/*
 * Freezes the Version held by the node selected in the Projects tree. It then copies the version's
 * frozen state onto the MMNode and redraws that node. The node and version captured in preExecute
 * are used by both later steps.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;

public class VersionFreezeAction extends AppThreadedAction {

    NodeInterface node;
    Version version;
    
	@Override
	protected void preExecute(ActionEvent e) {
		node = ProjectsTreeView.getSelectedNode();
		version = (Version)node.getUserObject();
	}

	@Override
	protected void performExecute(ActionEvent e) {

		// The boolean that setFrozen returns is ignored here; postExecute reads isFrozen back to
		// decide the node's state.
		version.setFrozen(true);
		
	}

	@Override
	protected void postExecute(ActionEvent e) {
		((MMNode) node).setFrozen(version.isFrozen());
	    ProjectsTreeView.refreshNode(node);
	}
	
}
