/*
 * Workbench action that opens the publish dialog for a scenario selected in the projects view.
 * Every listener entry point funnels into selectionChanged, which ignores its arguments and
 * re-evaluates the projects view's current selection. The action is enabled only for exactly one
 * Scenario that is optimized or promoted and has no open editor with unsaved changes. The
 * constructor registers with the window's selection service and dispose unregisters it. run
 * repeats the dirty check and also checks for refresh or optimize tasks in progress before opening
 * the dialog.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.text.MessageFormat;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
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

public class PublishSolutionAction extends Action implements
		ISelectionListener,
		ISelectionChangedListener, ActionFactory.IWorkbenchAction,
        IPropertyListener, IPropertyChangeObserver{
	
	public static final String SCENARIO_1_HAS_BEEN_MODIFIED_SAVE_CHANGES_FIRST_OPTIMIZE_AND_PUBLISH_SOLUTION_OR_CANCEL_CHANGES = Messages.PublishSolutionAction_PUBLISH_SOL_ACTION_DIALOG_MESSAGE_fmt_txt;
	public static final String SCENARIO_MODIFIED = Messages.PublishSolutionAction_PUBLISH_SOL_ACTION_DIALOG_TITLE_txt;
	public static final String PUBLISH_SOLUTION = Messages.PublishSolutionAction_PUBLISH_SOL_ACTION_TITLE_txt;
	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.publishsolution";
	private IWorkbenchWindow window;
	private IProjectsView displayMode;

	public PublishSolutionAction(IWorkbenchWindow window, IProjectsView projectsView) {
		this.window = window;
		this.displayMode = projectsView;
		setId(ID);
        setText(PUBLISH_SOLUTION);
        setImageDescriptor(ApplicationResources.getInstance().getPublishSolutionImageDescriptor());        
        window.getSelectionService().addSelectionListener(this);
        // Starts disabled; it becomes enabled only after a notification evaluates a valid
        // scenario.
        setEnabled(false);
	}

	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	// ISelectionChangedListener
	public void selectionChanged(SelectionChangedEvent event) {
		// The event's own selection is not needed, because the overload below reads the projects
		// view directly, so nulls are passed.
		selectionChanged(null, null);
	}

	// IPropertyChangeObserver
	public void propertyChanged() {
		selectionChanged(null, null);
	}

	// ISelectionListener
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Reads the projects view's selection rather than the parameter, so a selection change in
		// any workbench part re-evaluates the same view state. Example: two selected scenarios
		// give size 2, and the action is disabled even if both are optimized.
		IStructuredSelection selections = displayMode.getSelection();
		if (selections.size() == 1) {
			Object current = selections.getFirstElement();
			if (current instanceof Scenario) {
				Scenario scenario = (Scenario) current;
				if (isStatusValidForPublish(scenario) && !isScenarioEditorDirty(scenario)) {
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

	/**
	 * A scenario with no open editor counts as clean, so a closed scenario never blocks
	 * publishing.
	 */
	private boolean isScenarioEditorDirty(Scenario scenario) {
		IEditorPart scenarioEditor = getScenarioEditor(scenario);
		boolean dirty = scenarioEditor!=null && scenarioEditor.isDirty();		
		return dirty;
	}

	private boolean isStatusValidForPublish(Scenario scenario) {
		// Non-short-circuit OR evaluates both status checks and is true if either one is, so, for
		// example, an optimized but not promoted scenario passes.
		boolean validStatus = scenario.getStatus().isOptimized() | scenario.getStatus().isPromoted();
		return validStatus;
	}
		
	/**
	 * Opens the publish dialog for the selected scenario, unless its editor has unsaved changes
	 * or refresh/optimize tasks are in progress for its input data.
	 */
	public void run() {
    	IStructuredSelection selections = displayMode.getSelection();

    	// The cast relies on selectionChanged having enabled the action only for a single Scenario
    	// selection.
    	Scenario scenario = (Scenario) selections.getFirstElement();
    	// Rechecked here because the editor may have become dirty since the action was enabled;
    	// the user is told to save or cancel first instead of publishing.
    	if (isScenarioEditorDirty(scenario)) {
    		String title =  SCENARIO_MODIFIED;
    		String message = MessageFormat.format(SCENARIO_1_HAS_BEEN_MODIFIED_SAVE_CHANGES_FIRST_OPTIMIZE_AND_PUBLISH_SOLUTION_OR_CANCEL_CHANGES, new String[]{scenario.getName() });
    		MessageDialog.openInformation(window.getShell(), title, message);
    	} else {
			// Tasks in progress are looked up by the scenario's input data id; while any are
			// running, a message is shown and no dialog opens.
			TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());
			if (tasksInProgress.isTasksInProgress()) {
				DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
			} else {
		    	PublishSolutionDialog dialog = new PublishSolutionDialog(window.getShell(), scenario);
		    	dialog.open();
			}
    	}
	}

	private IEditorPart getScenarioEditor(Scenario scenario) {
        IWorkbenchPage page = window.getActivePage();
        // findEditor matches open editors by their input, so a new model wrapping the scenario
        // serves as the lookup key; the result is null when no matching editor is open.
        ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
        IEditorPart part = page.findEditor(inputModel);
		return part;
	}

	/**
	 * Listen for dirty state changes on scenario editors so we can enable or disable this action. 
	 */
	@Override
	public void propertyChanged(Object source, int propId) {
		// Only dirty-flag changes of scenario editors matter here. The decision is recomputed from
		// the projects view selection.
		if (source instanceof ScenarioEditor && propId == IEditorPart.PROP_DIRTY) {
			selectionChanged(null, null);
		}
	}
}
