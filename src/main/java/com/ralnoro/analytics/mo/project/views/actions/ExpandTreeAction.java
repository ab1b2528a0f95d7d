/*
 * Action that forwards each run to expandTree on the IProjectsView given at construction, holding
 * only that reference.
 */
package com.ralnoro.analytics.mo.project.views.actions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.project.views.IProjectsView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This action is used to expand all the elements in a tree.
 * 
 */
public class ExpandTreeAction extends Action implements ActionFactory.IWorkbenchAction
{

	public static final String EXPAND_PROJECTS_TREE = Messages.ExpandTreeAction_EXPAND_TREE_ACTION_TITLE_txt;
	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.expandtree"; //$NON-NLS-1$
	
	private IProjectsView layout;
	
	
	public ExpandTreeAction(IProjectsView layout)
	{
		this.layout = layout;
		setId(ID);
		setText(EXPAND_PROJECTS_TREE);
		setImageDescriptor(ApplicationResources.getInstance().getExpandTreeImageDescriptor());
		// Enabled only if the view reported a displayed tree when this action was built; this
		// class never re-evaluates it.
		setEnabled(layout.isTreeDisplayed());
	}
	

	public void run()
	{
		layout.expandTree();
	}
	
	
	/**
	 * Left empty, since the constructor acquires no listener or resource.
	 */
	public void dispose() {}
}
