/*
 * An action that switches the projects view to list only the current user's projects, by calling
 * showMyProjects on the view given at construction. It stays enabled regardless of selection.
 * dispose detaches it from the window's selection service.
 */
package com.ralnoro.analytics.mo.project.views.projectactions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.project.views.IProjectsView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class ShowMyProjectsAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
	
	public static final String MY_PROJECTS_LABEL = Messages.ProjectsViewFilter_PROJECTS_VIEW_FILTER_MY_PROJECTS_LABEL_txt;
	
	public static final String ID  = "com.ralnoro.analytics.mo.views.projects.actions.showmyprojects"; //$NON-NLS-1$
		
	private IWorkbenchWindow window;	
	private IProjectsView projectsView;
	
	public ShowMyProjectsAction(IWorkbenchWindow window, IProjectsView projectsView) {
		this.window = window;
		this.projectsView = projectsView;
		  
		setId(ShowMyProjectsAction.ID);
		setText(MY_PROJECTS_LABEL);
	}  	
	
    public void dispose() {
       window.getSelectionService().removeSelectionListener(this);
    }
	
	// doesn't perform global or scope checks
	public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
		
	
	}
	
	
	public void run() {
		
		// Filtering itself happens in the view; this action only forwards the request.
		this.projectsView.showMyProjects();
		
	}	
}
