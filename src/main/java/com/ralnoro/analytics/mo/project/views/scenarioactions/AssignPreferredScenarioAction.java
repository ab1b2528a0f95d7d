package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.events.scenario.PreferredScenarioAssignedEvent;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.projectinputdata.editor.AssignPreferredScenarioDialog;
import com.ralnoro.analytics.mo.projectinputdata.editor.AssignPreferredScenarioRunnable;
import com.ralnoro.analytics.mo.projectinputdata.editor.LoadPreferredScenarioAssignmentHistoryRunnable;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioRunnableTasks;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action that allows the user to assign a scenario as the
 * preferred scenario from the projects view.
 */
public class AssignPreferredScenarioAction extends Action implements ISelectionListener, 
        ISelectionChangedListener, ActionFactory.IWorkbenchAction, IPropertyChangeObserver {
  
  public final static String ACTION_TEXT = Messages.AssignPreferredScenarioAction_ACTION_TEXT_txt; 
  public final static String ERROR = Messages.AssignPreferredScenarioAction_ERROR_txt; 
  public final static String ERROR_OCCURRED = Messages.AssignPreferredScenarioAction_ERROR_OCCURRED_fmt_txt; 
  public final static String CANNOT_ASSIGN_TITLE = Messages.AssignPreferredScenarioAction_CANNOT_ASSIGN_TITLE_txt; 
  public final static String CANNOT_ASSIGN_SCENARIO_NOT_AUTHORIZED = Messages.AssignPreferredScenarioAction_CANNOT_ASSIGN_SCENARIO_NOT_AUTHORIZED_txt; 
  public final static String CANNOT_ASSIGN_CAMPAIGN_GROUP_DELETED = Messages.AssignPreferredScenarioAction_CANNOT_ASSIGN_CAMPAIGN_GROUP_DELETED_fmt_txt; 
  
  public final static String ID = "com.ralnoro.analytics.mo.views.projects.actions.assignpreferredscenario"; //$NON-NLS-1$
  
  private IWorkbenchWindow window;
  private IProjectsView projectsView;
  
  /**
   * Constructs an instance of the AssignPreferredScenarioAction.
   * 
   * @param window the active workbench window
   * @param displayMode the display mode of the PROJECTS view
   */
  public AssignPreferredScenarioAction(IWorkbenchWindow window, IProjectsView displayMode) {
    this.window = window;
    this.projectsView = displayMode;
    
    // The id is used to refer to the action in a menu or tool bar
    setId(ID);
    setText(ACTION_TEXT);
    setImageDescriptor(ApplicationResources.getInstance()
        .getAssignPreferredScenarioImageDescriptor());
    
    // Register the action to listen for selection changes
    window.getSelectionService().addSelectionListener(this);
    
    // Disable the action until a valid scenario is selected
    setEnabled(false);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
   */
  public void dispose() {
    // remove self from list of selection listeners
    window.getSelectionService().removeSelectionListener(this);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
   */
  public void selectionChanged(SelectionChangedEvent event) {
    selectionChanged(null, null);
  }
  
  /*
   * (non-Javadoc)
   * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver#propertyChanged()
   */
  public void propertyChanged() {
    selectionChanged(null, null);    
  }
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
   */
  public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
    IStructuredSelection selection = projectsView.getSelection();
    // The action is enabled only when exactly one element is selected, it is a Scenario, the
    // session user owns it, and it is eligible. Every other case disables it.
    if (selection.size() == 1) {
      Object firstSelectedObject = selection.getFirstElement();      
      if (firstSelectedObject instanceof Scenario) {
        Scenario scenario = (Scenario) firstSelectedObject;
        if (isSelectionOwnedBySessionUser(scenario) && isStatusValidForPreferredScenario(scenario)) {
          setEnabled(true);
        } else {
          setEnabled(false);
        }
      } else {
        setEnabled(false);
      }
    } else {
      setEnabled(false);
    }    
  }

  private boolean isSelectionOwnedBySessionUser(Scenario scenario) {
    // Ownership means the session user's id equals the scenario's owner id.
    return (Session.getInstance().getUser().getUserId() == scenario.getOwnerId());
  }

  /*
   * The input data must be of type optimization and the scenario cannot be the preferred scenario.
   */
  private boolean isStatusValidForPreferredScenario(Scenario scenario) {
    // A scenario that is already preferred is rejected, as is one whose project input data type is
    // not an optimization group.
    boolean validStatus = !scenario.isPreferredScenario() && 
                          scenario.getProject().getInputDataType().isOptimizationGroup();
   
    return validStatus;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.action.Action#run()
   */
  @Override
  public void run() {
    // called when the user pushes on the action button
    try {
      // Get the user selected scenario
      IStructuredSelection selection = projectsView.getSelection();
      // The cast relies on the enablement rule, which allows only a single selected Scenario.
      Scenario scenario = (Scenario) selection.getFirstElement();
      
      // The privilege is checked only here, not in selectionChanged. A user without it can still
      // see the action enabled, and gets an information message instead of the dialog.
      if (!(Session.getInstance().getUser().getUserApplicationActions()).isGrantedAssignPreferredScenario()) {
        // the user does not have the privilege to assign a preferred scenario, 
        // display message and quit the operation. 
        String title = CANNOT_ASSIGN_TITLE;
        String message = CANNOT_ASSIGN_SCENARIO_NOT_AUTHORIZED;
        MessageDialog.openInformation(window.getShell(), title, message);
      } 
      else if (scenario.getProject().getInputDataType().isCampaignGroupDeleted()) {
          // The input data item is deleted - Cannot assign a preferred scenario to a deleted input data item.
          String title = CANNOT_ASSIGN_TITLE;
          // The scenario name fills the first placeholder of the deleted-campaign-group message.
          String message = MessageFormat.format(CANNOT_ASSIGN_CAMPAIGN_GROUP_DELETED, new String[]{scenario.getName()});
          MessageDialog.openInformation(window.getShell(), title, message); 
      } else {
        // load the preferred scenario assignment history for the selected scenario's input data
        final int inputDataId = scenario.getInputDataId();
        // Null means loading failed and the error has already been displayed. The operation then
        // ends with nothing further shown.
        final List preferedScenarioAssignmentHistory = getPreferredScenarioAssignmentHistory(inputDataId);

        // continue if the preferred scenario assignment history downloaded successfully
        if (preferedScenarioAssignmentHistory != null) {
          // show the assign preferred scenario dialog
          final boolean assign = true;
          final AssignPreferredScenarioDialog dialog = new AssignPreferredScenarioDialog(
              Display.getCurrent().getActiveShell(), assign, scenario, preferedScenarioAssignmentHistory,
              "ASSIGN_PREFERRED_SCENARIO_PROJECT_VIEW");
          
          if (dialog.open() == Dialog.OK) {        
            // Tasks are checked after the dialog closes, so a Refresh/Optimize Now task started
            // while the dialog was open still blocks the save.
            TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario
                    .getInputDataId());
            if (tasksInProgress.isTasksInProgress()) {
              // at least one Refresh/Optimize Now Task is in progress cannot assign a preferred scenario
              DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
            } else {
              final PreferredScenarioAssignment preferredScenarioAssignment = dialog.getPreferredScenarioAssignment();
              // Send an assign notification. If the user confirms sending the assign notification, then
              // save the preferred scenario assignment and refresh the view to display the assigned preferred scenario.  
              if (sendAssignedPreferredScenarioNotification(scenario)) {
                // This is null when the save runnable reports failure, and that error has already
                // been shown at this point.
                final PreferredScenarioAssignment updatedPreferredScenarioAssignment = 
                        savePreferredScenarioAssignment(preferredScenarioAssignment);
                if (updatedPreferredScenarioAssignment != null) {
                  // send a Preferred Scenario Assigned event to refresh the view
                  int userId = Session.getInstance().getUser().getUserId();
                  PreferredScenarioAssignedEvent event = new PreferredScenarioAssignedEvent();
                  event.setPreferredScenarioAssignment(updatedPreferredScenarioAssignment);
                  event.setEventOwnerId(userId);
                  // The acting user is both the owner of the event and its only recipient.
                  event.setUserIdsToNotify(new int[] {userId});
                  projectsView.processEvent(event);
                  // the scenario is now the preferred scenario, disable the action
                  setEnabled(false);
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // This also catches the MOException thrown when the save itself fails, so every failure ends
      // in the same error dialog.
      displayError(e.toString());
    }
  }

  /*
   * Display the assigned preferred scenario notification dialog. The notification dialog returns true if the
   * user confirms and false if the user cancels the assignment operation.
   */
  private boolean sendAssignedPreferredScenarioNotification(final Scenario assignedPreferredScenario) {
    // Returns true only if the user confirms. False cancels the whole assignment.
    return ScenarioRunnableTasks.sendAssignPreferredScenarioNotification(Display.getDefault()
            .getActiveShell(), assignedPreferredScenario);
  }

  /*
   * Get the preferred scenario assignment history for the specified input data id.
   */
  private List getPreferredScenarioAssignmentHistory(int inputDataId) {
    List preferredScenarioAssignmentHistory = null;
    try {
      
      LoadPreferredScenarioAssignmentHistoryRunnable runnable = new LoadPreferredScenarioAssignmentHistoryRunnable(inputDataId);
      // Display.getCurrent is non-null only on the UI thread, so this must be called from the UI
      // thread.
      ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
      // fork is true, so the load runs outside the UI thread. cancelable is false, so the user
      // cannot stop it.
      dialog.run(true,false, runnable);
      
      if (runnable.isSuccess()) {    
        preferredScenarioAssignmentHistory = runnable.getPreferredScenarioAssignmentHistory();
      } else {
        // A failure reported by the runnable is shown here, and null is returned to the caller.
        displayError(runnable.getException().toString());
      }
      
    } catch (Exception e) {
      // Exceptions from dialog.run, such as InvocationTargetException or InterruptedException, are
      // also shown, and null is returned.
      displayError(e.toString());
    }
    
    return preferredScenarioAssignmentHistory;
  }

  /*
   * Save the preferred scenario assignment.
   */
  private PreferredScenarioAssignment savePreferredScenarioAssignment(PreferredScenarioAssignment preferredScenarioAssignment) 
  throws MOException {
    PreferredScenarioAssignment updatedPreferredScenarioAssignment = null;
    try {
      
      AssignPreferredScenarioRunnable runnable = new AssignPreferredScenarioRunnable(preferredScenarioAssignment);
      ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
      // Same modal, non-cancelable pattern as the history load, with the save running outside the
      // UI thread.
      dialog.run(true,false, runnable);

      if (runnable.isSuccess()) {    
        updatedPreferredScenarioAssignment = runnable.getUpdatedPreferredScenarioAssignment();
      } else {
        displayError(runnable.getException().toString());
      }
      
    } catch (Exception e) {
      // Unlike the history load, failures of dialog.run are wrapped and rethrown, and they reach
      // the error dialog in run.
      throw new MOException(e);
    }
    
    return updatedPreferredScenarioAssignment;
  }

  /*
   * Display the error message to the user.
   */
  private void displayError(String error) {
    // The error text fills the first placeholder of ERROR_OCCURRED.
    String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[]{error});
    MessageDialog.openError(window.getShell(), ERROR, errorMessage);
  }

}
