/*
 * Action that, when run, asks the IProjectsView supplied at construction to show its tree display;
 * it holds only that view reference and adds no listeners.
 */
package com.ralnoro.analytics.mo.project.views.actions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.project.views.IProjectsView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This action is used to display a tree view of projects and scenarios.
 * 
 */
public class DisplayTreeAction extends Action implements ActionFactory.IWorkbenchAction
{
	public static final String DISPLAY_PROJECTS_TREE = Messages.DisplayTreeAction_DISPLAY_TREE_ACTION_TITLE_txt;
	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.displaytree"; //$NON-NLS-1$
	
	private IProjectsView layout;
	
	
	public DisplayTreeAction(IProjectsView layout)
	{
		this.layout = layout;
		setId(ID);
		setText(DISPLAY_PROJECTS_TREE);
		setImageDescriptor(ApplicationResources.getInstance().getTreeDisplayImageDescriptor());
		// The enabled state is taken once from layout.isTreeDisplayed() at construction and is
		// never updated by this class afterwards.
		setEnabled(layout.isTreeDisplayed());
	}
	
	
	public void run()
	{	
		// This action always requests the tree with displayPreference set to false.
		boolean displayPreference = false;
	    layout.displayTree(displayPreference);
	}
	

	public void dispose() {}
}
