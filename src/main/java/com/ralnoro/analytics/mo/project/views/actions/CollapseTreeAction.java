/*
 * Action that asks the projects view to collapse its tree. Its enabled state is set once in the
 * constructor from whether the view shows its tree, and nothing in this class changes that state
 * afterwards.
 */
package com.ralnoro.analytics.mo.project.views.actions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.project.views.IProjectsView;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

public class CollapseTreeAction extends Action implements
		ActionFactory.IWorkbenchAction {

	public static final String COLLAPSE_PROJECTS_TREE = Messages.CollapseTreeAction_COLLAPSE_TREE_ACTION_LABEL_txt;

	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.collapsetree"; //$NON-NLS-1$

	/**
	 * The view whose tree is collapsed; it is also read once for the initial enabled state.
	 */
	private IProjectsView layout;

	public CollapseTreeAction(IProjectsView layout) {
		this.layout = layout;
		setId(ID);
		setText(COLLAPSE_PROJECTS_TREE);
		setImageDescriptor(ApplicationResources.getInstance()
				.getCollapseTreeImageDescriptor());
		setEnabled(layout.isTreeDisplayed());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		// The whole job is delegated to the view; this method does not check whether the tree is
		// displayed.
		layout.collapseTree();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
	 */
	@Override
	public void dispose() {
	}

}
