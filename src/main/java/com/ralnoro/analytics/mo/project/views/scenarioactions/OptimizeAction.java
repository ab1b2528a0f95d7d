package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.scenario.runnables.OptimizeScenarioRunnable;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.labels.InputDataStatusNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 *  This action is used to optimize a scenario from the Projects Tree
 */
public class OptimizeAction extends Action implements ISelectionListener,ISelectionChangedListener, ActionFactory.IWorkbenchAction, IPropertyListener, IPropertyChangeObserver {
	
	/** Scenario cannot be optimized until the following information is specified */
	public static final String SCENARIO_CANNOT_BE_OPTIMIZED_UNTIL_THE_FOLLOWING_INFORMATION_IS_SPECIFIED_1 = Messages.OptimizeAction_OPTIMIZE_ACTION_SCENARIO_CANNOT_BE_OPTIMIZED_ERROR_fmt_txt;
	
	/** Scenario <name> has been modified. Save changes first and then optimize */
	public static final String SCENARIO_1_HAS_BEEN_MODIFIED_SAVE_CHANGES_FIRST_AND_THEN_OPTIMIZE = Messages.OptimizeAction_OPTIMIZE_ACTION_SCENARIO_MODIFIED_MESSAGE_fmt_txt;
	
	/** Error title */
	public static final String ERROR = Messages.OptimizeAction_OPTIMIZE_ACTION_ERROR_txt;
	
	/** The following error occurred */
	public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.OptimizeAction_OPTIMIZE_ACTION_ERROR_MESSAGE_fmt_txt;
	
	/** Error title */
	public static final String CANNOT_OPTIMIZE = Messages.GenericMessage_ERROR_TITLE_txt;
	
	/** objective measure */
	public static final String OBJECTIVE_MEASURE = Messages.OptimizeAction_OPTIMIZE_ACTION_OBJECTIVE_MEASURE_MESSAGE_txt;
	
	/** Scenario Modified dialog title */
	public static final String SCENARIO_MODIFIED = Messages.OptimizeAction_OPTIMIZE_ACTION_DIALOG_TITLE_MESSAGE_txt;
	
	/** Optimize Scenario action label */
	public static final String OPTIMIZE_SCENARIO = Messages.OptimizeAction_OPTIMIZE_ACTION_LABEL_txt;
	
	/** Optimize title when refresh is in progress */
	public static final String REFRESH_IN_PROGRESS_TITLE = Messages.GenericMessage_ERROR_TITLE_txt;
	
	/** Optimize message when refresh is in progress */
	public static final String REFRESH_IN_PROGRESS_MESSAGE = Messages.OptimizeAction_REFRESH_IN_PROGRESS_MESSAGE_fmt_txt;
	
	/** Refresh Failed title */
	public static final String REFRESH_FAILED_TITLE = Messages.GenericMessage_ERROR_TITLE_txt;
	
	/** Refresh Failed message */
	public static final String REFRESH_FAILED_MESSAGE = Messages.OptimizeAction_REFRESH_FAILED_MESSAGE_fmt_txt;
	
	/** The unique Id */
	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.optimize";
	
	/** The workbench window */
	private IWorkbenchWindow window;
	
	/** Projects Navigation mode */
	private IProjectsView displayMode;
	
	/** Schedule Optimization Action */
	private Action scheduleOptimizationAction;

	
	/**
	 * Constructor
	 */
	public OptimizeAction(IWorkbenchWindow window, IProjectsView projectsView) {
		this.window = window;
		this.displayMode = projectsView;
		
		setId(ID);
		setText(OPTIMIZE_SCENARIO);
		setImageDescriptor(ApplicationResources.getInstance().getOptimizeScenarioImageDescriptor());
		// Registered with the window's selection service; dispose() must remove it again.
		window.getSelectionService().addSelectionListener(this);
		// Starts disabled until a selection event shows exactly one eligible scenario.
		setEnabled(false);
	}

	
	/**
	 * @return the scheduleOptimizationAction
	 */
	public Action getScheduleOptimizationAction() {
		return scheduleOptimizationAction;
	}


	/**
	 * @param scheduleOptimizationAction the scheduleOptimizationAction to set
	 */
	public void setScheduleOptimizationAction(Action scheduleOptimizationAction) {
		this.scheduleOptimizationAction = scheduleOptimizationAction;
	}


	/**
	 * Stops listening to the window's selection service
	 */
	
	@Override 
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	
	/**
	 * Called when an observed property changes.
	 */
	@Override
	public void propertyChanged() {
		// A change in an observed model re-evaluates enablement against the current tree
		// selection.
		selectionChanged(null, null);
	}

	
	/**
	 * Called when the selection changes
	 * @param event - the selection changed event
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event){
		selectionChanged(null, null);
	}
	
	
	/**
     * Called when the selection changes
     * @param part - part
     * @param selection - selection
	 */
	@Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		
		IStructuredSelection s = displayMode.getSelection();
		
		if (s.size() == 1) {
			Object o = s.getFirstElement();
			if (o instanceof Scenario) {
				Scenario scenario = (Scenario) o;
				
				// Enabled only when all three hold: the session user owns the scenario, it is
				// unoptimized and not scheduled, and its editor has no unsaved changes.
				boolean ok = isSelectionOwnedBySessionUser(scenario) && isStatusValidForOptimization(scenario) && !isScenarioEditorDirty(scenario);
				if (ok) {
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
	 * Is selection owned by the session user
	 * @param Scenario
	 * @return boolean - true if selection is owned by the session user
	 */
	private boolean isSelectionOwnedBySessionUser(Scenario scenario) {
		return (Session.getInstance().getUser().getUserId() == scenario.getOwnerId());
	}


	/**
	 * Is the scenario editor open and dirty?
	 * @param scenario
	 * @return boolean
	 */
	private boolean isScenarioEditorDirty(Scenario scenario) {
		IEditorPart editor = getScenarioEditor(scenario);
		// No open editor counts as clean.
		boolean dirty = (editor != null && editor.isDirty());
		return dirty;
	}


	/**
	 * Is the status valid for synchronous optimization?
	 * @param scenario
	 * @return boolean
	 */
	private boolean isStatusValidForOptimization(Scenario scenario) {
		// A scheduled scenario is excluded even while still unoptimized.
		boolean validStatus = scenario.getStatus().isUnoptimized() && !scenario.isScheduled();
		return validStatus;
	}


	/**
	 * Optimize the scenario
	 */
	@Override
	public void run(){
		try {
			
			IStructuredSelection s = displayMode.getSelection();
			Scenario scenario = (Scenario) s.getFirstElement();
			
			// see if scenario data is valid to optimize. If not, show message
			// and if it is valid, optimize the scenario
			ArrayList errors = validateForOptimization(scenario);
			
			// Any exception from here on, including from the checks themselves, ends in the
			// generic error dialog below.
			InputDataStatus status = scenario.getProject().getInputDataStatus();

			// Checks run in this order: validation errors, unsaved editor, failed refresh, then
			// tasks in progress. Only the first failing one is reported.
			if (errors.size() > 0) {
				displayInvalidForOptimizationMessageDialog(scenario, errors);
			}
			// scenario editor has unsaved changes
			else if (isScenarioEditorDirty(scenario)) {
				String title = SCENARIO_MODIFIED;
				String message = MessageFormat.format(SCENARIO_1_HAS_BEEN_MODIFIED_SAVE_CHANGES_FIRST_AND_THEN_OPTIMIZE,
						                              new String[]{scenario.getName()});
				MessageDialog.openInformation(window.getShell(), title, message);
			}
			// is refresh failed
			else if (status.isRefresFailed()) {
				String statusName = InputDataStatusNames.getName(scenario.getProject());
				String title = REFRESH_FAILED_TITLE;
				String message = MessageFormat.format(REFRESH_FAILED_MESSAGE, new String[] { statusName });
				MessageDialog.openInformation(window.getShell(), title, message);
			}
			// input data refresh in progress
			else {
				TasksInProgressDO tasks = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());
				if (tasks.isTasksInProgress()) {
					DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasks);
				}
				// no task in progress, optimize
				else {
					optimize(scenario);
				}
			}
		}
		catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[]{e.toString()});
			MessageDialog.openError(window.getShell(), ERROR, errorMessage);
		}
	}

	
	/**
	 * Optimize scenario
	 *  
	 * @param Scenario scenario
	 */
	private void optimize(Scenario scenario) throws InterruptedException, InvocationTargetException {

		OptimizeScenarioRunnable runnable = new OptimizeScenarioRunnable(scenario);		
		
		// Parented on the window shell, so the dialog is modal to the workbench window.
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
		
		// Run the runnable from a progress dialog monitor
		dialog.run(true, false, runnable);
		
		boolean success = runnable.isSuccess();
		
		// If the scenario was submitted update its status, otherwise show the error
		if (success) {
			
			// Scenario was submitted for optimization
			scenario.setStatus(ScenarioStatus.SUBMITTED);
			
			displayMode.refreshScenario(scenario);
			
			// if scenario is open, refresh it
			updateScenarioEditor(scenario);
			
			// Both actions are disabled straight away. scheduleOptimizationAction must have been
			// set before this point.
			setEnabled(false);
			scheduleOptimizationAction.setEnabled(false);
		}
		else {
			// When the runnable reports failure, its exception is expected to be non-null.
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[]{runnable.getException().toString()});
			MessageDialog.openError(window.getShell(), ERROR, errorMessage);
		}
		
	}
	
	
	/**
	 * Validate the information for synchronous scenario optimization
	 * @param scenario
	 * @return errors (ArrayList)
	 */
	private ArrayList validateForOptimization(Scenario scenario) {
		
		// An empty list means the scenario is valid.
		ArrayList errors = new ArrayList();
		
		OptimizationParameters optimizationParameters = scenario.getOptimizationParameters();
		
		// validate the objective measure
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()
		    && scenario.isAnalyticalOptimization()
		    && StringUtil.isEmpty(optimizationParameters.getObjectiveAttribute())) {
			errors.add(OBJECTIVE_MEASURE);
		}
		
		return errors;
	}

	
	/**
	 * Display the message dialog that describes why the scenario cannot be optimized
	 * @param scenario - scenario
	 * @param errors - errors (ArrayList)
	 */
	private void displayInvalidForOptimizationMessageDialog(Scenario scenario, ArrayList errors) {
		
		String errorMessages = "";
		
		// Callers pass a non-empty list; errors.get(0) would throw on an empty one. Several errors
		// become bulleted lines, for example "A","B" gives "- A\n- B\n", while a single error is
		// inserted as is.
		if (errors.size() > 1) {
			StringBuffer b = new StringBuffer();
			for (int i=0; i < errors.size(); i++) {
				b.append("- " + errors.get(i) + "\n");
			}
			errorMessages = b.toString();
		}
		else {
			errorMessages = (String) errors.get(0);
		}
		
		String title = CANNOT_OPTIMIZE;
		String message = MessageFormat.format(SCENARIO_CANNOT_BE_OPTIMIZED_UNTIL_THE_FOLLOWING_INFORMATION_IS_SPECIFIED_1, new String[]{errorMessages});
		MessageDialog.openError(window.getShell(), title, message);

	}
	
	
	/**
	 * Is the input data for the given id in the state of 'refreshing'.
	 * @param inputDataId - input data id to check
	 * @return true if input data is in the state of 'refreshing'
	 */
	@SuppressWarnings("unused")
	private boolean isInputDataRefreshInProgress(int inputDataId) throws MOException {
		boolean refreshInProgress = ServicesManager.getInstance().getInputDataService().isInputDataRefreshInProgress(inputDataId);
		return refreshInProgress;
	}
	
	
	/**
	 * If the Scenario Editor for the scenario is open, notify it that the scenario status changed
	 */
	private void updateScenarioEditor(Scenario scenario) {
		IEditorPart editor = getScenarioEditor(scenario); 
		if (editor != null) {
			// Assumes that any editor found for a scenario input is a ScenarioEditor.
			ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
			scenarioEditor.scenarioStatusChanged();
		}
	}
	
	
	/**
	 * Get the Scenario Editor for the given scenario
	 * @param scenario
	 * @return IEditorPart - the Scenario Editor or null if not found
	 */
	private IEditorPart getScenarioEditor(Scenario scenario) {
		IWorkbenchPage activePage = window.getActivePage();
		// findEditor matches on editor input equality, so a new model for the same scenario must
		// compare equal to the input of the open editor.
		ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
		IEditorPart editor =  activePage.findEditor(inputModel);
		return editor;
	}


	/**
	 * Listens to scenario editors and updates enablement when their dirty state changes.
	 */
	@Override
	public void propertyChanged(Object source, int propId) {
		// update enablement when the scenario editor's dirty state changes
		if (source instanceof ScenarioEditor && propId == IEditorPart.PROP_DIRTY) {
			ScenarioEditor scenarioEditor = (ScenarioEditor) source;
			ScenarioEditorModel model = (ScenarioEditorModel) scenarioEditor.getEditorInput();
			// The scenario is taken from the editor input, and enablement is then confirmed
			// against the current tree selection.
			Scenario scenario = model.getScenario();
			boolean ok = (!scenarioEditor.isDirty() && isSelectionOwnedBySessionUser(scenario) && isStatusValidForOptimization(scenario) );
			if (ok) {
				selectionChanged(null, null);
			}
			else {
				setEnabled(false);
			}
			
		}
		
	}
	
}
