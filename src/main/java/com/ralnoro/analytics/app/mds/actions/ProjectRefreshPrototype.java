/*
 * Refreshes the selected project node in postExecute; preExecute caches the node and casts its
 * user object to Project, and performExecute has no body.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;

public class ProjectRefreshPrototype extends AppThreadedAction {
	NodeInterface node;
	Project project;

	protected void preExecute(ActionEvent e) {
		// get selected node
		node = ProjectsTreeView.getSelectedNode();
		// A selected node whose user object is not a Project makes this cast throw
		// ClassCastException.
		project = (Project) node.getUserObject();

	}

	protected void performExecute(ActionEvent e) {

	}

	protected void postExecute(ActionEvent e) {
		ProjectsTreeView.refreshNode(node);
	}
}
