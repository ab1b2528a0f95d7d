/*
 * Base class for the panels that ProjectDetailsView stacks: it keeps the node holder and the alert
 * flag, and subclasses rebuild their content in onProjectNodeChanged, which runs on each
 * setProjectNodeHolder and refresh call.
 */
package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;

import org.eclipse.swt.widgets.Composite;

public abstract class ProjectNodeDetailsPanel extends Composite
{
	private ProjectNodeHolder _nodeHolder;
	private boolean _isAlertNode;
	
	protected ProjectNodeDetailsPanel(Composite parent, int style)
	{
		super(parent, style);
	}
	
	public void setProjectNodeHolder(ProjectNodeHolder nodeHolder, boolean isAlertNode)
	{
		_nodeHolder = nodeHolder;
		_isAlertNode = isAlertNode;
		onProjectNodeChanged();
	}

	public ProjectNodeHolder getProjectNodeHolder()
	{
		return _nodeHolder;
	}

	public boolean isAlertNode()
	{
		return _isAlertNode;
	}

	public ProjectNode getProjectNode()
	{
		// null before any holder is set and after disposal.
		return (_nodeHolder != null) ? _nodeHolder.getProjectNode() : null;
	}
	
	public void refresh()
	{
		onProjectNodeChanged();
	}
	
	/**
	 * Runs after the holder and alert flag are stored, so subclasses can read them here.
	 */
	abstract protected void onProjectNodeChanged();
	
	abstract public boolean isProjectNodeSaveableAsDataFilter();
	
	abstract public boolean isProjectNodeCopyable();

	abstract public boolean isNewAnalysisAllowed();
	
	abstract public boolean isAccessible();
	
	abstract public DataFilterType getProjectNodeDataFilterType();
	
	@Override
	public void dispose()
	{
		// Clearing the holder makes getProjectNode, and so toString, return null once disposed.
		_nodeHolder = null;
		
		super.dispose();
	}
	
	@Override
	public String toString()
	{
		ProjectNode node = getProjectNode();
		return (node != null) ? node.getName() : null;
	}
}
