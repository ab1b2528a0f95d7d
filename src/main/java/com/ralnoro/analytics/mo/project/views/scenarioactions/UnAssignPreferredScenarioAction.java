package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.events.scenario.PreferredScenarioUnAssignedEvent;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.projectinputdata.editor.AssignPreferredScenarioDialog;
import com.ralnoro.analytics.mo.projectinputdata.editor.LoadPreferredScenarioAssignmentHistoryRunnable;
import com.ralnoro.analytics.mo.projectinputdata.editor.UnAssignPreferredScenarioRunnable;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioRunnableTasks;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action used to unassign the selected preferred scenario.
 * 
 */
public class UnAssignPreferredScenarioAction 
    extends Action implements ISelectionListener, ISelectionChangedListener,  ActionFactory.IWorkbenchAction, IPropertyChangeObserver {

    
	// Fields
    private IWorkbenchWindow window; 
	
	// Constants
	public static final String ACTION_TEXT = com.ralnoro.analytics.mo.Messages.UnAssignPreferredScenarioAction_ACTION_TEXT_txt;
	public static final String ERROR = Messages.AssignPreferredScenarioAction_ERROR_txt;
	public static final String ERROR_OCCURRED = Messages.AssignPreferredScenarioAction_ERROR_OCCURRED_fmt_txt; 
	public static final String CANNOT_UNASSIGN_TITLE = com.ralnoro.analytics.mo.Messages.UnAssignPreferredScenarioAction_CANNOT_UNASSIGN_TITLE_txt; 
    public static final String CANNOT_UNASSIGN_SCENARIO_NOT_AUTHORIZED = com.ralnoro.analytics.mo.Messages.UnAssignPreferredScenarioAction_CANNOT_UNASSIGN_SCENARIO_NOT_AUTHORIZED_txt; 

    public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.unassignpreferredscenario"; 
    private IProjectsView projectsView;
	
	/**
	 * Constructor
     * @param projectsView 
	 */
	public UnAssignPreferredScenarioAction(IWorkbenchWindow window, IProjectsView projectsView) {
        this.window = window; 
        this.projectsView = projectsView;
		setId(ID);
		setText(ACTION_TEXT); 
		setImageDescriptor(ApplicationResources.getInstance().getUnAssignPreferredScenarioImageDescriptor()); 
        window.getSelectionService().addSelectionListener(this);  
		// Starts disabled until the first selection event evaluates the view's selection.
		setEnabled(false);
	}
	
    
	
    
	/**
	 * Removes the listener registered in the constructor so the window service no longer calls
	 * this action.
	 */
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this); 
	} 

	
    public void selectionChanged(SelectionChangedEvent event) {
		// Re-evaluates enablement from the view's selection. The null arguments are safe because
		// the callee never reads them.
		this.selectionChanged(null, null); 
	}
	
	public void propertyChanged() {
		// Called when observed properties change, such as a scenario losing preferred status, so
		// enablement is recomputed.
		this.selectionChanged(null, null); 
	}
	
    /**
     * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart,
     *      org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        
        // Reads the view's own selection, so the part and selection arguments are ignored and may
        // be null.
        IStructuredSelection selected = projectsView.getSelection();
        // Enabled only for exactly one selected scenario that is currently preferred. Empty or
        // multiple selections and non-scenario elements disable it.
        if (selected.size() == 1) {
            Object object = selected.getFirstElement();
            if (object instanceof Scenario) {
            	Scenario scenario = (Scenario)object; 
            	if (scenario.isPreferredScenario()) {
            		setEnabled(true);
            	}
            	else {
            		setEnabled(false);
            	}
            }
            else {
                setEnabled(false);
            }
        }
        else {
            setEnabled(false);
        }
    }
    
    /**
     * Run.
     */
    @Override
    public void run() {
    	
    	try { 
    		
    		// Authorization is checked only when the action runs; enablement does not consider it.
    		if (!Session.getInstance().getUser().getUserApplicationActions().isGrantedAssignPreferredScenario()) {
    			
    			String title = CANNOT_UNASSIGN_TITLE;
    			String message = CANNOT_UNASSIGN_SCENARIO_NOT_AUTHORIZED;
    			MessageDialog.openInformation(window.getShell(), title, message);
    		} 
    		else {
    			// Get the current selection.
    			IStructuredSelection selection = projectsView.getSelection();   

    			// Get the selected scenario. 
            	Scenario scenario = (Scenario)selection.getFirstElement();
            	
            	// Load the preferred scenario assignment history so the user can unassign the scenario  
                int inputDataId = scenario.getInputDataId();
    			// Relies on enablement having guaranteed a single Scenario selection before this
    			// cast and lookup.
    			List preferredScenarioAssignmentHistory = getPreferredScenarioAssignmentHistory(inputDataId); 
    			
    			// If the history was loaded successfully, confirm with the user.
    			if (preferredScenarioAssignmentHistory != null) { 
    				
    				boolean assign = false;
    				
    				AssignPreferredScenarioDialog dialog = new AssignPreferredScenarioDialog(Display.getCurrent().getActiveShell(),  
                            assign, scenario, preferredScenarioAssignmentHistory, "UNASSIGN_PREFERRED_SCENARIO"); 
                    if (dialog.open() == IDialogConstants.OK_ID) {
                    	// Check to see if any tasks are in progress. 
                    	TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());
                    	// Checked after the user confirms, so the tasks state is current at the
                    	// moment of unassigning.
                    	if (tasksInProgress.isTasksInProgress()) {
                    		// Display a message as to why the action cannot be performed.
                    		DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress); 
                    	}
                    	else {  
                    		
                            // Get the preferred scenario assignment chosen in the dialog
                    		PreferredScenarioAssignment preferredScenarioAssignment = dialog.getPreferredScenarioAssignment();
                    		Project project = scenario.getProject();
                    		String optimizationGroupId = project.getOptimizationGroupId();
                    		int scenarioId = scenario.getId();
                    		
                    		// The partner notification happens first. If it fails, the assignment
                    		// is left unchanged.
                    		if (sendUnassignedPreferredScenarioNotification(optimizationGroupId, scenarioId)) {
    	                    	// Unassign the selected preferred scenario   
                        		PreferredScenarioAssignment updatedPreferredScenarioAssignment = unassignPreferredScenarioAssignment(preferredScenarioAssignment); 
                        		// This is null when the unassignment failed and the error was already shown.
                        		if (updatedPreferredScenarioAssignment == null) {
                        			return;
                        		}
                        		
                                // Create the unassignment event and let the view process it
                        		int userId = Session.getInstance().getUser().getUserId();
                                PreferredScenarioUnAssignedEvent event = new PreferredScenarioUnAssignedEvent();
                                event.setPreferredScenarioAssignment(updatedPreferredScenarioAssignment);
                                event.setEventOwnerId(userId); 
                                // Only the acting user is notified of this event.
                                event.setUserIdsToNotify(new int[] {userId});
                                projectsView.processEvent(event);  
                                // The scenario is no longer preferred, so the action stays
                                // disabled until enablement is recomputed.
                                setEnabled(false);
                    		}
                    	}
                    }
    			} 
    		} 
    	}
    	catch (Exception e) {
    		displayError(e.toString());
    	}
    } 
    
    /**
     * Sends a notification to the partnered product that the scenario has been unassigned from being the
     * preferred scenario.
     * 
     * @param optimizationGroupId The preferred scenario's project's optimization group id
     * @param scenarioId The id of the scenario that has been unassigned from being the preferred scenario.
     * @return true if the action was successful; otherwise, false.
     */
    private boolean sendUnassignedPreferredScenarioNotification(String optimizationGroupId, int scenarioId) { 
    	Shell shell = Display.getDefault().getActiveShell();
    	return ScenarioRunnableTasks.sendUnassignedPreferredScenarioNotification(shell, optimizationGroupId, scenarioId); 
    }
    
    /**
     * Get the history of preferred scenario assignments from the server.
     * @param inputDataId 
     * @return The assignment history, or null if it could not be loaded
     */
    private List getPreferredScenarioAssignmentHistory(int inputDataId) { 
    	
    	// Stays null on any failure, which tells the caller to stop.
    	List preferredScenarioAssignmentHistory = null;
    	
        try { 
        	LoadPreferredScenarioAssignmentHistoryRunnable runnable = new LoadPreferredScenarioAssignmentHistoryRunnable(inputDataId);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
            // Runs the load on a separate thread and offers no cancel button.
            dialog.run(true, false, runnable); 
            if (runnable.isSuccess()) { 
            	preferredScenarioAssignmentHistory = runnable.getPreferredScenarioAssignmentHistory();
            } 
            else {
            	displayError(runnable.getException().toString());
            }
        }
        catch (Exception e) { 
        	displayError(e.toString());
        }  
        
        return preferredScenarioAssignmentHistory;
    }
    
    /**
     * Unassigns a preferred scenario.
     * 
     * @param preferredScenarioAssignment The preferred scenario assignment object associated with the scenario to unassign.
     * @return The updated preferred scenario assignment object after a successful unassignment.
     * @throws MOException 
     */
    private PreferredScenarioAssignment unassignPreferredScenarioAssignment(PreferredScenarioAssignment preferredScenarioAssignment) throws MOException { 
    	
    	PreferredScenarioAssignment updatedPreferredScenarioAssignment = null;
    	
        try { 
        	UnAssignPreferredScenarioRunnable runnable = new UnAssignPreferredScenarioRunnable(preferredScenarioAssignment);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
            dialog.run(true, false, runnable); 
            if (runnable.isSuccess()) {
            	updatedPreferredScenarioAssignment = runnable.getUpdatedPreferredScenarioAssignment();
            } 
            else {
            	// On a reported failure the error is shown here and null is returned instead of
            	// throwing.
            	displayError(runnable.getException().toString());
            }
        }
        catch (Exception e) {
        	// Unexpected failures are wrapped and rethrown, so run reports them through its own
        	// catch.
        	throw new MOException(e);
        }  
        
        return updatedPreferredScenarioAssignment;
    }
     
	/**
	 * Displays an error message.
	 */
	private void displayError(String error) {
		String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[] {error});
		MessageDialog.openError(window.getShell(), ERROR, errorMessage);
	}
 
}
