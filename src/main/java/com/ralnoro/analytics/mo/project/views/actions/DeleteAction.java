package com.ralnoro.analytics.mo.project.views.actions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.IOwner;
import com.ralnoro.analytics.mo.model.Model;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.project.views.ProjectsTableViewer;
import com.ralnoro.analytics.mo.project.views.ProjectsTreeViewer;
import com.ralnoro.analytics.mo.projectinputdata.editor.ProjectInputDataEditorModel;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.services.IProjectService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This action is used to delete projects and scenarios.
 * 
 */
@SuppressWarnings({"unchecked"})
public class DeleteAction extends Action implements ISelectionListener, ISelectionChangedListener, ActionFactory.IWorkbenchAction
{

	
    public static final String DO_YOU_WANT_TO_DELETE_1 = Messages.DeleteAction_DELETE_ACTION_CONF_DIALOG_MESSAGE_fmt_txt;
    public static final String DELETE_PROJECT_MESSAGE = Messages.DeleteAction_DELETE_PROJECT_CONF_DIALOG_MESSAGE_fmt_txt;
    public static final String DELETE_SCENARIO_MESSAGE = Messages.DeleteAction_DELETE_SCENARIO_CONF_DIALOG_MESSAGE_fmt_txt;
    public static final String ERROR = Messages.DeleteAction_DELETE_ACTION_ERROR_txt;
    public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.DeleteAction_DELETE_ACTION_ERROR_MESSAGE_fmt_txt;
    public static final String CONFIRM_DELETE = Messages.DeleteAction_DELETE_ACTION_CONF_DIALOG_TITLE_txt;
    public static final String DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES = Messages.DeleteAction_DELETE_ACTION_DELETE_SELECTED_ENTRIES_txt;
    public static final String DELETE = Messages.DeleteAction_DELETE_ACTION_TITLE_txt;
    public static final String DELETING = Messages.DeleteAction_DELETE_ACTION_PROGRESS_MESSAGE_txt;
    public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.DeleteAction_DELETE_ACTION_OPERATION_CANCELLED_txt;
    public static final String CANNOT_DELETE_TITLE = Messages.DeleteAction_CANNOT_DELETE_DIALOG_TITLE_txt;
    public static final String CANNOT_DELETE_PROJECT_MESSAGE = Messages.DeleteAction_CANNOT_DELETE_PROJECT_DIALOG_MESSAGE_txt;
    public static final String CANNOT_DELETE_SCENARIO_MESSAGE = Messages.DeleteAction_CANNOT_DELETE_SCENARIO_DIALOG_MESSAGE_txt;
    public static final String CANNOT_DELETE_ENTRIES_MESSAGE = Messages.DeleteAction_CANNOT_DELETE_ENTRIES_DIALOG_MESSAGE_fmt_txt;
    
	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.delete"; //$NON-NLS-1$
	
	private static final int DELETE_PROJECT_CODE = 0;
	private static final int DELETE_SCENARIO_CODE = 1;
	private static final int DELETE_MULTIPLE_ENTRIES_CODE = 2;
	
	private IWorkbenchWindow window;
	private IProjectsView projectsView;
	
	
	// Registers with the window's selection service and starts disabled. The listener is removed
	// only in dispose(), so dispose() must be called.
	public DeleteAction(IWorkbenchWindow window, IProjectsView displayMode)
	{
		this.window = window;
		this.projectsView = displayMode;
		setId(ID);
		setText(DELETE);
		setImageDescriptor(ApplicationResources.getInstance().getDeleteImageDescriptor());
		window.getSelectionService().addSelectionListener(this);
		setEnabled(false);
	}
	
	
	public void dispose()
	{
        window.getSelectionService().removeSelectionListener(this);
    }

	
	// Both listener paths ignore their arguments and re-read the selection from the projects view.
	public void selectionChanged(SelectionChangedEvent event)
	{
		selectionChanged(null, null);
	}
	
	
	// The enabled state follows the view's own selection, not the incoming part or selection. An
	// empty selection always disables the action.
	public void selectionChanged(IWorkbenchPart part, ISelection incoming)
	{
		IStructuredSelection selection = projectsView.getSelection();
		
		if (selection.isEmpty())
		{	
			setEnabled(false);
		} else {
			if (isSelectionOwnedBySessionUser(selection.toList())) 
			{
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}

	
    /**
     * Returns a boolean that indicates whether or not all items within a specified selection are owned by the
     * user that is associated with the current MO session.
     * 
     * @param list The elements that comprise the current selection.
     * 
     * @return a boolean that indicates whether or not all items in the selection are owned by
     *         the current session user.
     */
    private boolean isSelectionOwnedBySessionUser(List list)
    {
        boolean sessionOwner = true;
        User user = Session.getInstance().getUser();
        
        for (int i = 0; i < list.size(); i++) 
        {
            IOwner owner = (IOwner) list.get(i);
            if (owner.getOwnerId() != user.getUserId())
            {
                sessionOwner = false;
                break; // No need to keep checking. One fail is enough.  
            }
        }
        
        return sessionOwner;
    }
	
	
	public void run()
	{	
		IStructuredSelection selection = projectsView.getSelection();
			
		// For a single entry that is neither a Project nor a Scenario, deleteType keeps the
		// initial value 0, which equals DELETE_PROJECT_CODE.
		String message = "";
		int deleteType = 0;
		
		if (selection.size() == 1)
		{	
			Model model = (Model) selection.getFirstElement();
			if (model instanceof Project)
			{
				deleteType = DELETE_PROJECT_CODE;
				message = MessageFormat.format(DELETE_PROJECT_MESSAGE, new String[] {model.getName()});
			} else if (model instanceof Scenario)
			{
				deleteType = DELETE_SCENARIO_CODE;
				message = MessageFormat.format(DELETE_SCENARIO_MESSAGE, new String[] {model.getName()});
			} else {
				message = MessageFormat.format(DO_YOU_WANT_TO_DELETE_1, new String[] {model.getName()});
			}
		} else {
			deleteType = DELETE_MULTIPLE_ENTRIES_CODE;
			message = DO_YOU_WANT_TO_DELETE_THE_SELECTED_ENTRIES;
		}

		// The checks below run only after the user confirms. Nothing is deleted and no message is
		// shown if the user declines.
		boolean delete = MessageDialog.openConfirm(window.getShell(), CONFIRM_DELETE, message);
		if (delete)
		{
			// Any preferred scenario blocks the whole deletion. For a selected project this
			// includes the scenarios it contains.
			String[] preferredScenarioNames = getPreferredScenarioNames(selection.toList());
			if (preferredScenarioNames.length == 0)
			{
				// check whether any of the scenarios or projects to be deleted are associated
				// with any Refresh Optimize Now or Optimize Now in progress tasks.
				List<Integer> inputDataIds = getInputDataIds(selection.toList());
				// A deletion is refused if any input data touched by the selection has a task in
				// progress. Only the first such task is reported, then run() returns without
				// deleting.
				List<TasksInProgressDO> tasksInProgressList = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(inputDataIds);
				
				if (isTasksInProgress(tasksInProgressList))
				{
					// display an error message
					for (int i = 0; i < tasksInProgressList.size(); i++)
					{
						TasksInProgressDO tasksInProgress = tasksInProgressList.get(i);
					
						if (tasksInProgress.isTasksInProgress())
						{
							// display a message box and return
							DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
							break;
						}
					}
					return;
				}
				
				
				// Passes the same selection list that was checked above.
				delete(selection.toList());
			} else {
				String title = CANNOT_DELETE_TITLE;
				message = getCannotDeleteMessage(deleteType, preferredScenarioNames);

				MessageDialog.openError(window.getShell(), title, message);
			}
		}
	}

	
    /**
     * Returns a boolean that indicates whether or not there are any tasksInProgress for any
     * scenarios or refresh data or optimize now with in progress for any project
     * represented by the specified List of TasksInProgress objects.
     * 
     * @param tasksInProgressList a List of TasksInProgressDO objects for different projects.
     * 
     * @return true if TasksInProgress for any scenarios or refresh data or optimize now
     *              is in progress for any project represented by the List of TasksInProgressDO objects.
     *              False otherwise.
     */
    private boolean isTasksInProgress(List<TasksInProgressDO> tasksInProgressList)
    {
    	boolean inProgress = false;
    	
		for (int i = 0; i < tasksInProgressList.size(); i++)
		{
			TasksInProgressDO tasksInProgress = tasksInProgressList.get(i);
		
			if (tasksInProgress.isTasksInProgress())
			{
				inProgress = true;
				break;
			}
		}
		
		return inProgress;
    }
	
	
	// A single project or scenario gets a fixed message without names. Any other selection lists
	// every preferred scenario, quoted and comma-separated. For example, s1 and s2 in project p
	// owned by a give "a/p/s1", "a/p/s2".
	private String getCannotDeleteMessage(int deleteType, String[] preferredScenarioNames)
	{
		String message = "";
		if (deleteType == DELETE_PROJECT_CODE)
		{
		    message = CANNOT_DELETE_PROJECT_MESSAGE;
		} else if (deleteType == DELETE_SCENARIO_CODE)
		{
		    message = CANNOT_DELETE_SCENARIO_MESSAGE;
		} else {
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < preferredScenarioNames.length; i++)
			{
				b.append("\"");
				b.append(preferredScenarioNames[i]);
				b.append("\"");
				if (i < preferredScenarioNames.length - 1)
				{
					b.append(", ");
				}
			}
			message = MessageFormat.format(CANNOT_DELETE_ENTRIES_MESSAGE, new String[] {b.toString()});
		}
		
		return message;
	}
	
	
	/**
	 * Returns an array of the full names of all the preferred scenarios found in the specified
	 * collection. If a collection does not contain any preferred scenarios, a 0-element array is
	 * returned.
	 * 
	 * @param entries The collection to be parsed for preferred scenario names
	 * 
	 * @return an array of the full names of preferred scenarios in the specified collection.
	 */
	private String[] getPreferredScenarioNames(List entries)
	{	
		List preferredScenarioNames = new ArrayList();
		
		for (int i = 0; i < entries.size(); i++)
		{	
			Object entry = entries.get(i);
			if (entry instanceof Scenario)
			{
                Scenario scenario = (Scenario) entry;
                if (scenario.isPreferredScenario())
                {
                    String fullScenarioName = getFullScenarioName((Scenario) entry);
                    preferredScenarioNames.add(fullScenarioName);
                }
			} else {
			    Project project = (Project) entry;
			    for (int j = 0; j < project.getScenarios().size(); j++)
			    {
                    Scenario scenario = (Scenario) project.getScenarios().get(j);
                    if (scenario.isPreferredScenario())
                    {
                        String fullScenarioName = getFullScenarioName( scenario);
                        preferredScenarioNames.add(fullScenarioName);
                    }			        
			    }
			}
		}
		
		String[] preferredScenarioNamesArray = (String[]) preferredScenarioNames.toArray(new String[preferredScenarioNames.size()]);
		
		return preferredScenarioNamesArray; 
	}

	
	/**
	 * Returns the full name of the specified scenario. The full name is the name of the
	 * user who owns the scenario's parent project concatenated with the name of the parent
	 * project, concatenated with the scenario name, separated by "/":
	 *              
	 * owner/project/scenario     
	 * 
	 * @param scenario The scenario whose full name is to be retrieved
	 * 
	 * @return the full name of the specified scenario.
	 */
	private String getFullScenarioName(Scenario scenario)
	{
		StringBuffer b = new StringBuffer();
		b.append(scenario.getProject().getOwner());
		b.append("/");
		b.append(scenario.getProject().getName());
		b.append("/");
		b.append(scenario.getName());
		
		return b.toString();
	}
	
    
	// The delete runs forked and cannot be cancelled. The runnable records service failures
	// itself, so they are checked through isSuccess(). Exceptions thrown out of dialog.run() are
	// caught below. The view is updated for the items whose delete succeeded.
	private void delete(List entries)
	{	
		try
		{	
			DeleteRunnable runnable = new DeleteRunnable(entries);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
			dialog.run(true, false, runnable);
			
                if(runnable.isSuccess()) { 
				    // The table holds scenarios, so it is updated before the tree and the project
				    // list. Open editors for the deleted items are closed there without saving.
				    deleteFromTable(entries);
				    deleteFromTree(entries);
				    projectsView.deleteProjects(entries);	                
                } 
                else { 
                    List deleted = runnable.getDeletedEntries();
                    if (!deleted.isEmpty())
                    {
                        deleteFromTable(deleted);
                        deleteFromTree(deleted);
                        projectsView.deleteProjects(deleted);
                    }
                    String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { runnable.getException().toString() });
                    MessageDialog.openError(window.getShell(), ERROR, errorMessage);
                }            
         
		} catch (Exception e)
		{
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });        
            MessageDialog.openError(window.getShell(), ERROR, errorMessage);          
		}
	}
	
	
	/**
	 * Deletes the specified projects and/or scenarios from the table display.
	 * 
	 * @param entries The items to be deleted.
	 */
	private void deleteFromTable(List entries)
	{
	    ProjectsTableViewer.TableContentProvider contentProvider = (ProjectsTableViewer.TableContentProvider) projectsView.getTableViewer().getContentProvider();
	    
		for (int i = 0; i < entries.size(); i++)
		{
			Object entry = entries.get(i);
			if (entry instanceof Scenario)
			{
				Scenario scenario = (Scenario) entry;
				closeScenarioEditor(scenario);
				contentProvider.removeScenario(scenario);
		    } else {
		    	Project project = (Project) entry;
		    	for (int j = 0; j < project.getScenarios().size(); j++)
		    	{
		    		Scenario scenario = (Scenario) project.getScenarios().get(j);
		    		closeScenarioEditor(scenario);
		    		contentProvider.removeScenario(scenario);
		    	}
		    	
		    	closeProjectInputDataEditor(project);
		    }
		}
	}
	
	
	/**
	 * Deletes the specified projects and/or scenarios from the tree display.
	 * 
	 * @param entries The items to be deleted.
	 */
	private void deleteFromTree(List entries)
	{
		ProjectsTreeViewer.TreeContentProvider contentProvider = 
            (ProjectsTreeViewer.TreeContentProvider) projectsView.getTreeViewer().getContentProvider();

		for (int i = 0; i < entries.size(); i++)
		{
			Object entry = entries.get(i);
			if (entry instanceof Project)
			{
				Project project = (Project) entry;
				contentProvider.removeProject(project);
		    } else {
		    	Scenario scenario = (Scenario) entry;
		        contentProvider.removeScenario(scenario);
		    }
		}
	}
	
	
	/**
	 * Closes the editor associated with the specified scenario, if there is one and if it is open.
	 * 
	 * @param scenario The scenario whose editor is to be closed.
	 */
	private void closeScenarioEditor(Scenario scenario)
	{
		IEditorPart editor = getScenarioEditor(scenario);
		if (editor != null)
		{
		    IWorkbenchPage activePage = window.getActivePage();
		    boolean save = false;
		    // Passing false discards unsaved edits, since the underlying scenario is already
		    // deleted.
		    activePage.closeEditor(editor, save);  
		}	
	}

	
	/**
	 * Returns the open editor for the specified scenario. If there is no editor open for this scenario,
	 * then a null reference is returned.
	 * 
	 * @param scenario The scenario whose editor is to be returned.
	 * 
	 * @return the editor associated with this scenario.
	 */
	private IEditorPart getScenarioEditor(Scenario scenario)
	{
	    // Matching relies on findEditor comparing editor inputs, so a new ScenarioEditorModel for
	    // the same scenario finds the open editor.
	    IWorkbenchPage activePage = window.getActivePage();
	    ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
	    IEditorPart editor = activePage.findEditor(inputModel);
	    
	    return editor;       
	}
	
	
	/**
	 * Closes the editor associated with the specified project's input data, if there is one and if it is open.
	 * 
	 * @param project The project whose input data editor is to be closed.
	 */
	private void closeProjectInputDataEditor(Project project)
	{
		IEditorPart editor = getProjectInputDataEditor(project);
		if (editor != null)
		{
		    IWorkbenchPage activePage = window.getActivePage();
		    boolean save = false;
		    activePage.closeEditor(editor, save);  
		}	
		
	}
	
	
	/**
	 * Returns the open editor for the specified project's input data. If there is no editor open
     * associated with this project, then a null reference is returned.
	 * 
	 * @param project The project whose editor is to be returned.
	 * 
	 * @return the editor associated with this project.
	 */
	private IEditorPart getProjectInputDataEditor(Project project)
	{
	    IWorkbenchPage activePage = window.getActivePage();
	    ProjectInputDataEditorModel inputModel = new ProjectInputDataEditorModel(project.getInputDataId());
	    IEditorPart editor = activePage.findEditor(inputModel);
	    
	    return editor;
	}
	
	
	// Runs in the progress dialog's worker thread and does no UI work. Failures are kept in
	// exception for the UI thread to read afterwards.
	class DeleteRunnable implements IRunnableWithProgress
	{	
        private Exception exception;
        
		private List entries;

		private List deletedEntries = new ArrayList();

		
		public DeleteRunnable(List entries)
		{
			this.entries = entries;
		}
		
		
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
		{	
			monitor.beginTask(DELETING, IProgressMonitor.UNKNOWN);
			// Scenarios are deleted before projects, each in its own try block, so a scenario
			// failure does not stop the project delete. If both fail, only the project failure is
			// kept.
			deleteScenarios();
			deleteProjects();
			monitor.done();
			// The cancel check comes after all deletes have run, so the InterruptedException never
			// interrupts a delete in progress.
			if (monitor.isCanceled())
			{
				throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
			}
		}
		
		
		private void deleteScenarios()
		{	
			try
		    { 
			    ArrayList scenarios = getScenarios();
			    if (!scenarios.isEmpty())
			    { 
			        IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			    	scenarioService.deleteScenarios(scenarios);
			    	deletedEntries.addAll(scenarios);
			    }
		    } catch (Exception e)
		    {
		        exception = e;	
			}
		}
		
		
		private void deleteProjects()
		{	
			try
		    {
			    ArrayList projects = getProjects();
			    if (!projects.isEmpty())
			    {
			        IProjectService projectService = ServicesManager.getInstance().getProjectService();
			        projectService.deleteProjects(projects);
			        deletedEntries.addAll(projects);
			    }
		    } catch (Exception e) 
		    { 
		        exception = e;
		    }
		}
		
		
		private ArrayList getScenarios()
		{	
			ArrayList scenarios = new ArrayList();
			
			for (int i = 0; i < entries.size(); i++)
			{
				Object entry = entries.get(i);
				if (entry instanceof Scenario)
				{
					scenarios.add(entry);
				}
			}
			
			return scenarios;
		}
		
		
		private ArrayList getProjects()
		{	
			ArrayList projects = new ArrayList();
			
			for (int i = 0; i < entries.size(); i++)
			{
				Object entry = entries.get(i);
				if (entry instanceof Project)
				{
					projects.add(entry);
				}
			}
			
			return projects;
		}


        public boolean isSuccess()
        {
            return exception == null;
        }
        
        
        public Exception getException()
        {
            return exception;
        }


        public List getDeletedEntries()
        {
            return deletedEntries;
        }
	}

	
    /**
     * Returns the Input Data IDs for the specified deleted items.
     * 
     * @param deletedItems List of the items to be deleted.
     * 
     * @return List of IDs of the project input datas of the passed in list
     */
    private List<Integer> getInputDataIds(List deletedItems)
    {
        List<Integer> inputDataIds = new ArrayList<Integer>();
        
        for (int i = 0; i < deletedItems.size(); i++)
        {
            if (deletedItems.get(i) instanceof Project)
            {
                int inputDataId = ((Project) deletedItems.get(i)).getInputDataId();
                if (!inputDataIds.contains(inputDataId))
                {
                    inputDataIds.add(inputDataId);
                }
            } else if (deletedItems.get(i) instanceof Scenario)
            {
                int inputDataId = ((Scenario) deletedItems.get(i)).getInputDataId();
                if (!inputDataIds.contains(inputDataId))
                {
                    inputDataIds.add(inputDataId);
                }
            }
        }
        
        return inputDataIds;
    }

    
}
