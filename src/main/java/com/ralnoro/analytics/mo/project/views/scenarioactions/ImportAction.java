package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.project.views.ProjectsTableViewer;
import com.ralnoro.analytics.mo.project.views.ProjectsTreeViewer;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioRunnableTasks;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Opens the import dialog and adds the imported scenario to both the tree and the table of the
 * projects view.
 */
public class ImportAction extends Action implements ActionFactory.IWorkbenchAction
{  
    /**
     * This is the action's display text, not an identifier.
     */
    public static final String IMPORT_SCENARIO= Messages.ImportAction_IMPORT_ACTION_TITLE_txt;	 
    
    public static final String ID= "com.ralnoro.analytics.mo.views.projects.actions.import";
    
    private IWorkbenchWindow window;

    private IProjectsView displayMode;
    
    
    /**
     * Creates an import scenario action.
     */
    public ImportAction(IWorkbenchWindow window, IProjectsView displayMode) 
    {
       this.window= window;
       this.displayMode= displayMode;
       setId(ID);
       setText(IMPORT_SCENARIO);
       setImageDescriptor(ApplicationResources.getInstance().getImportScenarioSolutionImageDescriptor());
    }

    /**
     * Nothing to release, because this action registers no listeners.
     */
    public void dispose() 
    {
    	// do nothing.
    }
    
    
    @Override
    public void run() 
    {
    	// Retrieve projects that belong to the session user.
       int userId= Session.getInstance().getUser().getUserId();
       // Only projects owned by the session user are offered as import targets.
       ArrayList userProjects= ScenarioRunnableTasks.retrieveUserProjects(window.getShell(), userId);
       
       // Determine if the user selected a single project that is owned by the session user.
       // If so, then the project is set as the default project for the import dialog.
       IStructuredSelection selection= this.displayMode.getSelection();
       Project selectedProject= null;
       // A default project is proposed only for a single selection. Empty or multiple selections
       // leave it null.
       if (selection.size() == 1)
       {
    	   // Determine the single selected project. 
    	   // If a scenario is selected, then get its project.
    	   Project project= null;
    	   if (selection.getFirstElement() instanceof Project)
    	   {
    		   project= (Project)selection.getFirstElement();
    	   }
    	   else if (selection.getFirstElement() instanceof Scenario)
    	   {
    		   Scenario scenario= (Scenario)selection.getFirstElement();
    		   // Selecting a scenario proposes the project that contains it.
    		   project= scenario.getProject();
    	   }
    	   
    	   // Another user's project is never proposed, since it is not among userProjects.
    	   if (project!= null && isSelectionOwnedBySessionUser(project))
    	   {
    		   selectedProject= project; 
    	   }
       }
       
       ImportDialog dialog= new ImportDialog(window.getShell(), userProjects, selectedProject);
       if (dialog.open() == Window.OK) 
       {
    	   // Read only after OK, when the dialog has produced the new scenario.
    	   Scenario newScenario= dialog.getNewScenario();
    	   
    	   // Add the new scenario to the tree and table and select it in both views.
    	   addToTree(newScenario);
           addToTable(newScenario);
       }
       
       
    }
   
   private boolean isSelectionOwnedBySessionUser(Project project)
   {
	   return (Session.getInstance().getUser().getUserId() == project.getOwnerId());	   
   }
   
   
   private void addToTable(Scenario scenario)
   {
      IProjectsView viewer= this.displayMode;
      ProjectsTableViewer.TableContentProvider contentProvider= 
              (ProjectsTableViewer.TableContentProvider) viewer.getTableViewer().getContentProvider();
      // The scenario is added to the content provider before it is selected. A viewer can only
      // select an element its provider supplies.
      contentProvider.addScenario(scenario);
      StructuredSelection selection= new StructuredSelection(scenario);
      boolean reveal= true;
      (viewer.getTableViewer()).setSelection(selection, reveal);
   }
  
   
   private void addToTree(Scenario scenario)
   {
      IProjectsView viewer= this.displayMode;
      // Make the scenario available in the tree through the tree content provider.
      ProjectsTreeViewer.TreeContentProvider contentProvider= 
              (ProjectsTreeViewer.TreeContentProvider) viewer.getTreeViewer().getContentProvider();
      contentProvider.addScenario(scenario);
      StructuredSelection selection= new StructuredSelection(scenario);
      boolean reveal= true;
      (viewer.getTreeViewer()).setSelection(selection, reveal);
   }
   
   
}
