/*
 * Reloads the selected tree node: preExecute caches the selection as a DynamicNode, performExecute
 * refreshes it, and postExecute selects it again so the selection stays on the refreshed node.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;

import java.awt.event.ActionEvent;

public class RefreshTreeAction extends AppAction
{	
	DynamicNode node;
	ServerObj sObj;

	protected void preExecute(ActionEvent e) 
	{		
		node = (DynamicNode)ProjectsTreeView.getSelectedNode();
		sObj =  (ServerObj)node.getUserObject();
	}

	protected void performExecute(ActionEvent e)
	{	
		ProjectsTreeView.refreshNode(node);
	}
	protected void postExecute(ActionEvent e) {
		ProjectsTreeView.getTree().selectNode(node);
		}

}
