/*
 * Refreshes the selected project tree node and selects it again afterwards; preExecute requires
 * the selection to be a DynamicNode holding a ServerObj, since both are cast.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;

import java.awt.event.ActionEvent;

public class RefreshTreeAction extends AppAction {

	private static final long serialVersionUID = 410L;
	DynamicNode node;
	ServerObj sObj;

	protected void preExecute(ActionEvent e) {
		node = (DynamicNode) ProjectsTreeView.getSelectedNode();
		sObj = (ServerObj) node.getUserObject();
	}

	protected void performExecute(ActionEvent e) {
		ProjectsTreeView.refreshNode(node);
	}

	protected void postExecute(ActionEvent e) {
		// Selection is restored on the same node object that was refreshed in performExecute.
		ProjectsTreeView.getTree().selectNode(node);
	}
}
