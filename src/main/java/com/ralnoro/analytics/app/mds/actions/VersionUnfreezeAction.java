/*
 * Unfreezes the Version of the node selected in the Projects tree. Unlike freezing, the tree
 * update happens inside performExecute and only when setFrozen reports a change, so postExecute is
 * left empty.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;

public class VersionUnfreezeAction extends AppThreadedAction {

	NodeInterface node;
	Version version;
	
	@Override
	protected void preExecute(ActionEvent e) {
		node = ProjectsTreeView.getSelectedNode();
		version = (Version)node.getUserObject();
	}

	@Override
	protected void performExecute(ActionEvent e) {
		// setFrozen(false) returns whether the state actually changed; a version that is already
		// unfrozen skips the node update and redraw.
		boolean changedState = version.setFrozen(false);
	    if(changedState){
	    	((MMNode) node).setFrozen(version.isFrozen());
	    	ProjectsTreeView.refreshNode(node);
	    }
	}

	@Override
	protected void postExecute(ActionEvent e) {

	}

}
