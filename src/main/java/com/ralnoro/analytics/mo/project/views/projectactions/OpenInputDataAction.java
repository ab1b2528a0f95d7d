/*
 * A workbench action that opens the input data of the single project selected in the projects
 * view. The constructor registers it with the window's selection service and leaves it disabled.
 * Each selection notification, from the service or from a viewer, re-reads the projects view's
 * selection instead of the incoming one. The action is enabled only for exactly one Project whose
 * input data library is present. Running it opens the input data unless tasks are reported in
 * progress for it and its editor is not already open.
 */
package com.ralnoro.analytics.mo.project.views.projectactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.project.views.ProjectsViewerUtil;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class OpenInputDataAction extends Action implements ISelectionListener, ISelectionChangedListener, ActionFactory.IWorkbenchAction {
	
	public static final String OPEN_INPUT_DATA = Messages.OpenInputDataAction_OPEN_INPUT_DATA_ACTION_TITLE_txt;

	public static final String ID  = "com.ralnoro.analytics.mo.views.projects.actions.openinputdata"; //$NON-NLS-1$
		
	private IWorkbenchWindow window;	
	private IProjectsView projectsView;
	
	public OpenInputDataAction(IWorkbenchWindow window, IProjectsView projectsView) {
		this.window = window;
		this.projectsView = projectsView;
		  
		setId(ID);
		setText(OPEN_INPUT_DATA);
		setImageDescriptor(ApplicationResources.getInstance().getOpenInputDataViewImageDescriptor());		    
		  
		// add the PROJECT action to the selection service
		window.getSelectionService().addSelectionListener(this);
		
		// Stays disabled until the first selection notification evaluates the projects view.
		setEnabled(false);		
	}  	
	
    public void dispose() {
    	// Undoes the registration made in the constructor so the window stops notifying this
    	// action.
    	window.getSelectionService().removeSelectionListener(this);
    }
	
	public void selectionChanged(SelectionChangedEvent event) {
        // Viewer events are routed to the workbench variant with null arguments, which is safe
        // because that method ignores both parameters.
        this.selectionChanged(null, null);
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
		// get the current projects view selection
		IStructuredSelection selection = projectsView.getSelection();
		// An empty selection, a selection of several items, or a single item that is not a Project
		// all disable the action.
		if (selection.size() == 1) {
			Object object = selection.getFirstElement();
			if (object instanceof Project) {		
				
				Project project = (Project) object;
				
			       boolean validInputData = !project.isInputDataLibraryMissing(); 
			        
		           setEnabled(validInputData);
							
			} 
			else {
			        setEnabled(false);
		    }				
		} 
		else {
		        setEnabled(false);
		}		
	}
	

	@Override
	public void run() {
	
        try {
        	
           boolean displayProjectInputDataEditor = true;
                      
          	// get the selected project
        	IStructuredSelection selection = projectsView.getSelection();
        	// Relies on the enablement rule above: the action can only run when the first and only
        	// selected element is a Project.
        	Project project = (Project) selection.getFirstElement(); 

        	// check for running tasks unless the input data editor is already open
        	if(!projectsView.isProjectInputDataEditorOpen(project.getInputDataId())){

                TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(project.getInputDataId());
                 if (tasksInProgress.isTasksInProgress()) {
                	 // A task in progress blocks opening; the user sees the tasks message instead
                	 // of the editor.
                	 displayProjectInputDataEditor = false;
                   	DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
                 }                                
        	}     
               
                if (displayProjectInputDataEditor){
                    ProjectsViewerUtil.displayProjectInputData(projectsView, null, project);         	
                }
        } 
        catch (Exception e) {                        
            // Any exception from the task check or the display step is reported with its toString
            // in an error dialog, and the action stays usable.
            String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] {e.toString()});
            MessageDialog.openError(window.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
        }
					
	}	
	
}
