/*
 * Enables and runs scheduling of an optimization for the one scenario selected in a projects view.
 * Selection events, property events and scenario-editor dirty notifications all recompute the
 * enabled state from the view's current selection. run() checks the scenario's parameters and
 * whether its editor has unsaved changes, and asks for confirmation if the last input-data refresh
 * failed. It then collects a time event and solution options in a dialog, checks for refresh or
 * optimize tasks already in progress, and runs ScheduleOptimizationRunnable under a progress
 * dialog. On success it updates the scenario, the view and any open editor, and disables both this
 * action and the companion optimize action.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOSchedulerException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.scenario.runnables.ScheduleOptimizationRunnable;
import com.ralnoro.analytics.mo.ui.labels.InputDataStatusNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.ExceptionMessagesUtil;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Acts as a selection listener for both the workbench selection service and viewers, and as a
 * property listener, so that several event sources feed one enablement check.
 */
public class ScheduleOptimizationAction extends Action 
implements ISelectionListener, ISelectionChangedListener, ActionFactory.IWorkbenchAction, IPropertyListener, IPropertyChangeObserver {	
	
	/**
	 * Constants ending in fmt are MessageFormat patterns with a {0} placeholder that the code
	 * below fills in; the others are used as plain titles or messages.
	 */
	public static final String ERROR = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_ERROR_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED_2 = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_ERROR_MESSAGE_2_fmt_txt;
	public static final String SCENARIO_CANNOT_BE_OPTIMIZED_UNTIL_THE_FOLLOWING_INFORMATION_IS_SPECIFIED_1 = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_SCENARIO_CANNOT_BE_OPTIMIZED_ERROR_MESSAGE_2_fmt_txt;
	public static final String CANNOT_OPTIMIZE = Messages.GenericMessage_ERROR_TITLE_txt;
	public static final String OBJECTIVE_MEASURE = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_OBJECTIVE_MEASURE_MESSAGE_txt;
	public static final String NO_TIME_EVENT_OBJECT_FOUND = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_NO_TIME_EVNT_FOUND_DIALOG_MSG_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_ERROR_MESSAGE_1_fmt_txt;
	public static final String SCHEDULE_OPTIMIZATION_1 = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_SCHEDULE_OPT_DIALOG_TITLE_txt;
	public static final String SCENARIO_1_HAS_BEEN_MODIFIED_SAVE_CHANGES_FIRST_AND_THEN_OPTIMIZE = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_SCENARIO_MODIFIED_DIALOG_MESSAGE_fmt_txt;
	public static final String SCENARIO_MODIFIED = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_SCENARIO_MODIFIED_DIALOG_TITLE_txt;
	public static final String SCHEDULE_OPTIMIZATION = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_TITLE_txt;
	public static final String REFRESH_FAILED_TITLE = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_REFRESH_FAILED_TITLE_txt;
	public static final String REFRESH_FAILED_MESSAGE = Messages.ScheduleOptimizationAction_SCHEDULE_OPT_ACTION_REFRESH_FAILED_MESSAGE_fmt_txt;

	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.schedule";
	
	/**
	 * Supplies the shell for dialogs, the active page for finding editors, and the selection
	 * service this action registers with.
	 */
	private IWorkbenchWindow window;
	/**
	 * Source of the selection that both enablement and run() read, and the view that is refreshed
	 * after a successful schedule.
	 */
	private IProjectsView displayMode;
	/**
	 * Must be set through setOptimizeAction before a schedule succeeds, because the success path
	 * disables it without a null check.
	 */
	private Action optimizeAction;
	
	public ScheduleOptimizationAction(IWorkbenchWindow window , IProjectsView displayMode) {
		this.window = window;
		this.displayMode = displayMode;

		setId(ID);
		setText(SCHEDULE_OPTIMIZATION);		
		setImageDescriptor( ApplicationResources.getInstance().getScheduleOptimizationImageDescriptor() );
		
		// The listener stays registered until dispose() removes it.
		window.getSelectionService().addSelectionListener(this);
		
		// Starts disabled until the first selection event shows that a valid scenario is selected.
		setEnabled(false);
	}

	public Action getOptimizeAction() {
		return optimizeAction;
	}
	
	public void setOptimizeAction(Action optimizeAction) {
		this.optimizeAction = optimizeAction;
	}

	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}
		
	/**
	 * The part and selection arguments are ignored by the enablement check, so passing nulls is
	 * enough to trigger it.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		selectionChanged(null, null);
	}
	
	public void propertyChanged() {
		selectionChanged(null, null);
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
		
		// Reads the view's own selection rather than the incoming one, so events from any part
		// re-check the same projects view.
		IStructuredSelection selection = displayMode.getSelection();
			
		// Enable the schedule action if a single scenario is selected
		if( selection.size() == 1 ) {
			
			Object object =  selection.getFirstElement();
			
			if( object instanceof Scenario ) {
				Scenario scenario = (Scenario)object;
				// All three conditions must hold: the session user owns the scenario, its status
				// is unoptimized with no schedule yet, and any open editor for it has no unsaved
				// changes.
				if( this.isSelectionOwnedBySessionUser(scenario) && this.isStatusValidForOptimization(scenario) && this.isScenarioEditorDirty(scenario) == false) {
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
		return ( (Session.getInstance().getUser().getUserId()) == scenario.getOwnerId() );
	}
	
	/**
	 * A scenario with no open editor in the active page counts as clean.
	 */
	private boolean isScenarioEditorDirty(Scenario scenario) {
		IEditorPart editor = getScenarioEditor(scenario);
		boolean dirty = editor != null && editor.isDirty();
		return dirty;
	}
	
	private boolean isStatusValidForOptimization(Scenario scenario) {
		// Example: an unoptimized scenario that is already scheduled yields false, so it cannot be
		// scheduled a second time.
		boolean validStatus = scenario.getStatus().isUnoptimized() && scenario.isScheduled() == false;
		return validStatus;
	}
	
	@Override
	public void run() {
		try {
			
			IStructuredSelection selection = displayMode.getSelection();
			// Relies on the enablement rule for the cast; a non-Scenario selection would throw
			// ClassCastException, which the catch below shows as an error dialog.
			Scenario scenario = (Scenario)selection.getFirstElement();
			boolean scheduleOptimization = true;
			
			// Validate everything is configured as required for optimization to run.
			// When errors occur, display a dialog warning the user.
			ArrayList errors = validateForOptimization(scenario);
			// Checks run in order and only the first failing one shows a message: validation
			// errors, then a dirty editor, then the refresh-failed confirmation.
			if( errors.size() > 0 ) {
				displayInvalidForOptimizationMessageDialog(scenario, errors);
			}
			else if(isScenarioEditorDirty(scenario) == true) {
				
				String title = SCENARIO_MODIFIED;
				
				String message = MessageFormat.format(SCENARIO_1_HAS_BEEN_MODIFIED_SAVE_CHANGES_FIRST_AND_THEN_OPTIMIZE, new String[]{scenario.getName()});
				
				MessageDialog.openInformation(window.getShell(), title, message);
			}
			else {
				
				// Check the refresh status of the project's input data; if the last refresh failed,
				// ask the user to confirm before scheduling the optimization
				InputDataStatus status = scenario.getProject().getInputDataStatus();
				if (status.isRefresFailed())
				{
					String statusName = InputDataStatusNames.getName(scenario.getProject());
					String title = REFRESH_FAILED_TITLE;
					String message = MessageFormat.format(REFRESH_FAILED_MESSAGE, new String[]{statusName});
					
					// Cancelling this confirmation leaves scheduleOptimization false, so the
					// schedule dialog never opens.
					scheduleOptimization = MessageDialog.openConfirm(window.getShell(), title, message);
				}
				
				if (scheduleOptimization)
				{
				// Once the check for refresh is performed, display the schedule dialog
				scheduleOptimization(scenario);
				}
			}
		} catch (Exception e) {
			// Any exception from the checks or dialogs ends up here and is shown in a generic
			// error dialog on the active shell.
			String message = e.getMessage();
			MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, message);
		}
	}
	
	private void scheduleOptimization(Scenario scenario) {
		 
		ScheduleOptimizationDialog dialog = new ScheduleOptimizationDialog(window.getShell(), scenario);
		
		// Cancelling the dialog does nothing further; the dialog's values are read only after OK.
		if (dialog.open() == Window.OK) {
			// Obtain the return value object
			TimeEventInfo timeEventInfo = dialog.getTimeEventInfo();
			boolean refreshInputData = dialog.isRefreshInputData();
			boolean promote = dialog.isPromoteSolution();
			String solutionDataSetName = dialog.getSolutionDataSetName();
			String solutionDataSetDescription = dialog.getSolutionDataSetDescription();
			
				
				// Validate not null
				if (timeEventInfo != null && timeEventInfo.toString() != null)
				{
				// Looks up the tasks running on the scenario's input data; if any are running, a
				// message is shown and scheduling is skipped.
				TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());
				
				if( tasksInProgress.isTasksInProgress() )
				{
					DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
				}
				else
				{
					// The six-argument overload reports its own exceptions, so this box shows only
					// what escapes that handling.
					try{
							scheduleOptimization(scenario, timeEventInfo, refreshInputData, promote, solutionDataSetName, solutionDataSetDescription);
					}
					catch(Throwable e) {
						MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.OK);
						messageBox.setMessage(MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[]{e.toString()}));
						messageBox.open();
					}
				}
				}
				// Show an error message dialog reporting that no
				// time event object was found
				else {
					MessageBox messageBox = new MessageBox(window.getShell(), SWT.ICON_ERROR | SWT.OK);
					messageBox.setMessage(NO_TIME_EVENT_OBJECT_FOUND);
					messageBox.open();
				}
						
		}			
	}			
	
	private void scheduleOptimization(Scenario scenario, TimeEventInfo timeEventInfo, boolean refreshInputData, boolean promote, String solutionDataSetName, String solutionDataSetDescription) {
		

		try {
			ScheduleOptimizationRunnable runnable = new ScheduleOptimizationRunnable(scenario, timeEventInfo, refreshInputData, promote, solutionDataSetName, solutionDataSetDescription );
			
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
			// Forks the runnable off the UI thread with no cancel button and blocks until it
			// finishes, so isSuccess is read only after completion; checked exceptions from run()
			// go to the outer catch.
			dialog.run(true, false, runnable);	
						
			if( runnable.isSuccess() ) {
				
				// Store the job flow id on the scenario.
				scenario.setJobFlowId(runnable.getJobFlowId());
				// Reset the objective value and reports model.  Force these items to be calculated when re-opened.
				scenario.setObjectiveValue(null);			
				// Clearing these cached values makes them recalculate when the scenario is
				// reopened.
				scenario.setReportsModel(null);
				
				displayMode.refreshScenario(scenario);
				
				updateScenarioEditor( scenario );
				
				// The scenario is now scheduled, so both actions stay off until a later enablement
				// check finds it valid again.
				setEnabled( false );
				
				optimizeAction.setEnabled( false );				
				
			}
			else {
				
				// A failed run carries its exception; the branches pick a dialog by its type:
				// scheduler errors get a mapped message, a refresh in progress gets an information
				// dialog naming the input data, and anything else gets the generic text.
				Exception e = runnable.getException();
				
				// For scheduler exceptions, get the appropriate error message
				if (e instanceof MOSchedulerException)
				{
					String  errorMessage = ExceptionMessagesUtil.getMessage(e);
					MessageDialog.openError(window.getShell(), ERROR, errorMessage);
				}
				else if (e instanceof RefreshInProgressException){
					// Pull the input data name from the refresh in progress exception
					String InputDataName = ((RefreshInProgressException)e).getInputDataName();
					String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
					String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[]{InputDataName});
					
					MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
				}
				//else display a simple error message
				else
				{
					String errorMessage  = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] {	e.toString() });
					
					MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
				}
			 }
			
		} catch( Exception e ) {
			String errorMessage = MessageFormat.format( THE_FOLLOWING_ERROR_OCCURRED_2, new String[]{e.toString()} );			
			MessageDialog.openError(window.getShell(), ERROR, errorMessage);
		}
	}

	/**
	 * Returns an empty list when nothing is missing, which run() treats as valid.
	 */
	private ArrayList validateForOptimization(Scenario scenario) {
		ArrayList errors = new ArrayList<>();
		
		OptimizationParameters optimizationParameters = scenario.getOptimizationParameters();
		
		// Ensure the objective measure is specified
		if( Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization() ) {
			// The objective attribute is required only when both the session configuration and the
			// scenario use analytical optimization; otherwise no error is added.
			if( StringUtil.isEmpty( optimizationParameters.getObjectiveAttribute() ) ) {
				errors.add( OBJECTIVE_MEASURE );
			}
		}
		
		return errors;
	}
	
	
	private void displayInvalidForOptimizationMessageDialog(Scenario scenario, ArrayList errors) {
		
		// The error texts become one bulleted string that fills the single placeholder of the
		// format below.
		String errorMessages = MessageListUtil.createBulletedList(errors);
		
		String title = CANNOT_OPTIMIZE;
		
		String message = MessageFormat.format(SCENARIO_CANNOT_BE_OPTIMIZED_UNTIL_THE_FOLLOWING_INFORMATION_IS_SPECIFIED_1, new String[]{errorMessages});
		
		MessageDialog.openError(window.getShell(), title, message);
	}
			
	/**
	 * Lets an open editor show the scenario's new status after scheduling; an unopened scenario
	 * needs no update.
	 */
	private void updateScenarioEditor(Scenario scenario) {
		
		IEditorPart editor = getScenarioEditor(scenario);
		
		// If the scenario is opened, refresh the status
		if( editor != null ) {
			ScenarioEditor scenarioEditor = (ScenarioEditor)editor;
			scenarioEditor.scenarioStatusChanged();
		}
	}
	
	private IEditorPart getScenarioEditor(Scenario scenario) {
		
		IWorkbenchPage activePage = window.getActivePage();
		// A new editor-input wrapper serves as the lookup key; findEditor returns an editor only
		// if its input equals this wrapper, and null otherwise.
		ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
		IEditorPart editor = activePage.findEditor(inputModel);
				
		return editor;
	}

	/**
	 * Reacts only to the dirty flag of scenario editors. A clean, valid editor scenario leads to
	 * re-checking the current view selection.
	 */
	@Override
	public void propertyChanged(Object source, int propId) {
		// Ignores every property except the dirty flag of scenario editors.
		if( source instanceof ScenarioEditor ) {
			if( propId == IEditorPart.PROP_DIRTY) {
				ScenarioEditor scenarioEditor = (ScenarioEditor)source;
				ScenarioEditorModel model = (ScenarioEditorModel)scenarioEditor.getEditorInput();
				Scenario scenario = model.getScenario();
				
				// Enable the schedule action if the editor is saved and its scenario can be optimized.
				if( scenarioEditor.isDirty() == false && this.isSelectionOwnedBySessionUser(scenario) && this.isStatusValidForOptimization(scenario) ) {
					// A clean, valid editor scenario triggers a fresh check of the view's current
					// selection rather than enabling the action directly, since the selection may
					// be a different scenario.
					selectionChanged(null, null);
				} else {
					setEnabled(false);
				}
			}
		}
	}	
}
