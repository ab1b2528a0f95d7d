/*
 * Offers a workbench action that, for one scenario chosen in the projects view, validates it and
 * then runs the batch-program creation job under a progress dialog. Enablement is recomputed from
 * the view's selection whenever the workbench selection changes, and again when a scenario
 * editor's dirty flag changes. The action is enabled only for a single scenario that is owned by
 * the session user, is neither submitted nor imported, and has no unsaved editor. When clicked,
 * run checks the optimization settings, the editor's dirty flag and pending refresh or
 * optimize-now tasks before starting the job, and reports each failure in a dialog.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.scenario.runnables.CreateBatchProgramRunnable;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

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
 * This action creates a batch program for the selected scenario.
 */
public class CreateBatchProgramAction extends Action implements ISelectionListener, ISelectionChangedListener, ActionFactory.IWorkbenchAction, IPropertyListener
{

	public static final String A_BATCH_PROGRAM_CANNOT_BE_CREATED_UNTIL_THE_FOLLOWING_INFORMATION_IS_SPECIFIED_1 = Messages.CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_INFO_MISSING_ERROR_fmt_txt;

	public static final String CANNOT_CREATE_BATCH_PROGRAM = Messages.CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_ERROR_DIALOG_MSG_txt;

	public static final String OBJECTIVE_MEASURE = Messages.CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_OBJECTIVE_MEASURE_txt;

	public static final String ERROR = Messages.CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_ERROR_txt;

	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_ERROR_MESSAGE_fmt_txt;

	public static final String SCENARIO_1_HAS_BEEN_MODIFIED_SAVE_CHANGES_FIRST_AND_THEN_CREATE_BATCH_PROGRAM = Messages.CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_MODIFIED_ERROR_MESSAGE_fmt_txt;

	public static final String SCENARIO_MODIFIED = Messages.CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_SCENARIO_MODIFIED_MSG_txt;

	public static final String CREATE_BATCH_PROGRAM = Messages.CreateBatchProgramAction_CREATE_BATCH_PGM_ACTION_TITLE_txt;

	public static final String REFRESH_IN_PROGRESS_TITLE = Messages.CreateBatchProgramAction_REFRESH_IN_PROGRESS_TITLE_txt;

	public static final String REFRESH_IN_PROGRESS_MESSAGE = Messages.CreateBatchProgramAction_REFRESH_IN_PROGRESS_MESSAGE_fmt_txt;

	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.createbatchprogram"; //$NON-NLS-1$

	private IWorkbenchWindow window;

	/**
	 * Source of the selection that both enablement and run read; the selections passed to the
	 * listener methods are ignored.
	 */
	private IProjectsView displayMode;


	public CreateBatchProgramAction(IWorkbenchWindow window, IProjectsView displayMode)
	{
		this.window = window;
		this.displayMode = displayMode;

		setId(ID);
		setText(CREATE_BATCH_PROGRAM);
		setImageDescriptor(ApplicationResources.getInstance().getCreateBatchProgramImageDescriptor());
		window.getSelectionService().addSelectionListener(this);
		// Starts disabled until a selection event shows a qualifying scenario.
		setEnabled(false);
	}


	/**
	 * Called when the action is no longer needed; stops listening for workbench selections.
	 */
	public void dispose()
	{
		window.getSelectionService().removeSelectionListener(this);
	}


	/**
	 * Required by ISelectionChangedListener; re-evaluates the enabled state.
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Passing nulls is harmless because the two-argument overload ignores its arguments and
		// reads the view's selection instead.
		selectionChanged(null, null);
	}


	/**
	 * Called when there is a new workbench selection.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection incoming)
	{
		// Enablement requires exactly one selected element, that element a Scenario, ownership by
		// the session user, an allowed status and no dirty editor; for example, two selected
		// scenarios or a selected project disable the action.
		IStructuredSelection selection = displayMode.getSelection();
		if (selection.size() == 1)
		{
			Object object = selection.getFirstElement();
			if (object instanceof Scenario)
			{
				Scenario scenario = (Scenario) object;
				if (isSelectionOwnedBySessionUser(scenario) && isStatusValidForCreateBatchProgram(scenario) && !isScenarioEditorDirty(scenario))
				{
					setEnabled(true);
				}
				else
				{
					setEnabled(false);
				}
			}
			else
			{
				setEnabled(false);
			}
		}
		else
		{
			setEnabled(false);
		}
	}


	private boolean isSelectionOwnedBySessionUser(Scenario scenario)
	{
		// True only when the session user's id equals the scenario's owner id.
		return Session.getInstance().getUser().getUserId() == scenario.getOwnerId();
	}


	private boolean isScenarioEditorDirty(Scenario scenario)
	{
		// With no open editor for the scenario the lookup gives null, which counts as not dirty.
		IEditorPart editor = getScenarioEditor(scenario);
		boolean dirty =  (editor != null && editor.isDirty());
		return dirty;
	}


	private boolean isStatusValidForCreateBatchProgram(Scenario scenario)
	{
		// Submitted or imported scenarios are excluded; any other status qualifies.
		boolean validStatus = !(scenario.getStatus().isSubmitted() || scenario.getStatus().isImported());
		return validStatus;
	}


	/**
	 * Action for creating a batch program used for generating (creating) a solution.
	 */
	public void run()
	{
		try
		{
			IStructuredSelection selection = displayMode.getSelection();
			// The cast assumes the first element is a Scenario, which enablement requires; a
			// failed cast, or the null scenario of an empty selection failing later, ends in the
			// catch below as an error dialog.
			Scenario scenario = (Scenario) selection.getFirstElement();
			// Validation comes first, so missing settings are reported before the dirty-editor and
			// task checks are made.
			ArrayList errors = validateForOptimization(scenario);
			if (errors.size() > 0)
			{
				displayInvalidForOptimizationMessageDialog(scenario, errors);
			}
			else if (isScenarioEditorDirty(scenario))
			{
				String title = SCENARIO_MODIFIED;
				String message = MessageFormat.format(SCENARIO_1_HAS_BEEN_MODIFIED_SAVE_CHANGES_FIRST_AND_THEN_CREATE_BATCH_PROGRAM, new String[] {scenario.getName()});
				MessageDialog.openInformation(window.getShell(), title, message);
			}
			else
			{
				// Refresh or optimize-now work on the same input data blocks the job, and the
				// helper shows what is running instead.
				TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());
				if (tasksInProgress.isTasksInProgress())
				{
					DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
				}
				else
				{
					CreateBatchProgramRunnable runnable = new CreateBatchProgramRunnable(scenario);
					ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
					// With fork true the job runs off the UI thread while the dialog shows
					// progress, and cancelable false means the user cannot stop it; the job's own
					// outcome is then read from isSuccess and getException.
					dialog.run(true, false, runnable);
					if (!runnable.isSuccess())
					{
						String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] {runnable.getException().toString()});
						MessageDialog.openError(window.getShell(), ERROR, errorMessage);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Anything else, including an InvocationTargetException or InterruptedException from
			// the progress dialog, is shown through its toString.
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] {e.toString()});
			MessageDialog.openError(window.getShell(), ERROR, errorMessage);			
		}
	}


	private ArrayList validateForOptimization(Scenario scenario)
	{
		// Holds message strings naming missing information; an empty list means the scenario is
		// valid.
		ArrayList errors = new ArrayList();
		OptimizationParameters optimizationParameters = scenario.getOptimizationParameters(); 
		// The objective measure is required only when both the configuration and the scenario use
		// analytical optimization; otherwise no error is added.
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization())
		{
			if (scenario.isAnalyticalOptimization())
			{
				if (StringUtil.isEmpty(optimizationParameters.getObjectiveAttribute()))
				{
					errors.add(OBJECTIVE_MEASURE);
				}
			}
		}
		return errors;
	}


	private void displayInvalidForOptimizationMessageDialog(Scenario scenario, ArrayList errors)
	{
		String errorMessages = MessageListUtil.createBulletedList(errors);
		String title = CANNOT_CREATE_BATCH_PROGRAM;
		String message = MessageFormat.format(A_BATCH_PROGRAM_CANNOT_BE_CREATED_UNTIL_THE_FOLLOWING_INFORMATION_IS_SPECIFIED_1, new String[] {errorMessages});
		MessageDialog.openError(window.getShell(), title, message);
	}


	private IEditorPart getScenarioEditor(Scenario scenario)
	{
		IWorkbenchPage activePage = window.getActivePage();
		// findEditor matches an open editor whose input equals this freshly built model, so the
		// lookup depends on how ScenarioEditorModel defines equality.
		ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
		IEditorPart editor = activePage.findEditor(inputModel);
		return editor;
	}


	/**
	 * Listen for changes to the Scenario Editor dirty property.
	 */
	public void propertyChanged(Object source, int propId)
	{
		// Only dirty-flag changes coming from scenario editors are handled; other sources and
		// properties are ignored.
		if (source instanceof ScenarioEditor && propId == IEditorPart.PROP_DIRTY)
		{
			ScenarioEditor scenarioEditor = (ScenarioEditor) source;
			ScenarioEditorModel model = (ScenarioEditorModel) scenarioEditor.getEditorInput();
			Scenario scenario = model.getScenario();
			// A clean, valid editor scenario leads to re-checking the current view selection.
			if (!scenarioEditor.isDirty() && isSelectionOwnedBySessionUser(scenario) && isStatusValidForCreateBatchProgram(scenario))
			{
				selectionChanged(null, null);
			}
			else
			{
				// A dirty editor, or a clean one whose scenario is not the user's or has an
				// excluded status, disables the action regardless of which scenario the view has
				// selected.
				setEnabled(false);
			}

		}
	}


}
