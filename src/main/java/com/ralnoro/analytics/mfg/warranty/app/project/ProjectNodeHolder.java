/*
 * Pairs a project node with the panel built for it, which ProjectDetailsView stores here to reuse
 * on later visits.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;

import org.eclipse.swt.widgets.Composite;

public abstract class ProjectNodeHolder
{
	private Composite _nodePanel;
	private ProjectNode _node;
	
	protected ProjectNodeHolder( ProjectNode node )
	{
		_node = node;
	}
	
	public ProjectNode getProjectNode()
	{
		return _node;
	}
	
	public void setProjectNodePanel( Composite nodePanel )
	{
		_nodePanel = nodePanel;
	}
	
	public Composite getProjectNodePanel()
	{
		return _nodePanel;
	}
	
	@Override
	public String toString()
	{
		// Needs a non-null node; a holder built with null fails here.
		return getProjectNode().getName();
	}
}
