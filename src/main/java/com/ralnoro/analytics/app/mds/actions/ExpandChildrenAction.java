/*
 * Calls the tree's expandAllChildren on the node selected when performExecute runs; the pre and
 * post steps do nothing.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.event.ActionEvent;

public class ExpandChildrenAction extends AppAction
{	
	protected void preExecute(ActionEvent e) 
	{
	}

	protected void performExecute(ActionEvent e)
	{   
		NodeInterface node = ProjectsTreeView.getSelectedNode();
			ProjectsTreeView.getTree().expandAllChildren(node);
	}
	
	protected void postExecute(ActionEvent e) {
	}
	}
