/*
 * An action that, when run, asks PerspectiveAndViewUtil to display a fixed view inside a fixed
 * perspective. It keeps its default enabled state and ignores selection changes. dispose detaches
 * it from the window's selection service.
 */
package com.ralnoro.analytics.mo.project.views.projectactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class RefreshProjectsViewAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
	
    public static final String REFRESH_LABEL = Messages.RefreshProjectsViewAction_REFRESH_LABEL_txt;
	
	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.refresh"; //$NON-NLS-1$
		
	private IWorkbenchWindow window;	
	private IProjectsView projectsView;
	
	public RefreshProjectsViewAction(IWorkbenchWindow window, IProjectsView projectsView) {		
		this.window = window;
		this.projectsView = projectsView;
		  
		setId(ID);
		setText(REFRESH_LABEL);
		setImageDescriptor(ApplicationResources.getInstance().getRefreshProjectsViewImageDescriptor());
	}  	
	
	
	public void dispose() {
	       // Removes this action from the window's selection service.
	       window.getSelectionService().removeSelectionListener(this);
	}
		
	// doesn't perform global or scope checks
	public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
		
	
	}
	
	@Override
	public void run() {
	
        // Passes the perspective id, the view id and a true flag straight through; the utility
        // decides how the view is shown.
        PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.project.view", true);
	}
}
