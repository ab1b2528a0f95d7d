package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This action is used to open a scenario in the Scenario Editor
 * 
 */
public class OpenScenarioAction extends Action implements ISelectionListener,ISelectionChangedListener, ActionFactory.IWorkbenchAction {
	
	/** Open Scenario Action Title */
	public final static String OPEN_SCENARIO = Messages.OpenScenarioAction_OPEN_SCENARIO_ACTION_TITLE_txt;
	
	/** Input data refresh in progress title */
	public final static String INPUT_DATA_REFRESH_IN_PROGRESS_TITLE = Messages.OpenScenarioAction_OPEN_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_TITLE_txt;
	
	/** Input data refresh in progress message */
	public final static String INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE = Messages.OpenScenarioAction_OPEN_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE_txt;

	/** The unique Id */
	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.openscenario";
	
	/** The workbench window */
	private IWorkbenchWindow window;
	
	/** the projects view */
	private IProjectsView projectsView;
	
	
	
	/**
	 * Constructor
	 */
	public OpenScenarioAction(IWorkbenchWindow window, IProjectsView projectsView) {
		this.window = window;
		this.projectsView = projectsView;
		
		setId(ID);
		setText(OPEN_SCENARIO);
		setImageDescriptor(ApplicationResources.getInstance().getScenarioAnalysisImageDescriptor());
		// Registered with the window's selection service so any workbench selection change
		// re-evaluates enablement; dispose() must remove it again.
		window.getSelectionService().addSelectionListener(this);
		// Starts disabled until a selection event shows exactly one scenario.
		setEnabled(false);
	}
	
	
	/**
	 * Stops listening to the window's selection service
	 */
	@Override
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	
	/**
	 * Called when the selection changes
	 * @param event - the selection changed event
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// The event is ignored; enablement is always recomputed from the projects view's own
		// selection.
		selectionChanged(null, null);
	}
	
	
	/**
     * Called when the selection changes
     * @param part - part
     * @param selection - selection
	 */
	@Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		
		// Reads the projects view selection, not the passed one, so selections made in other parts
		// still evaluate against the tree.
		IStructuredSelection s = projectsView.getSelection();
		
		if (s.size() == 1) {
			Object o = s.getFirstElement();
			if (o instanceof Scenario) {
				Scenario scenario = (Scenario) o;
				// Imported scenarios cannot be opened.
				setEnabled(!scenario.getStatus().isImported());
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
	 * Open the Scenario Editor
	 */
	@Override
	public void run() {
		try {
			boolean displayScenarioEditor = true;
			
			// get the selection from the tree
			IStructuredSelection s = projectsView.getSelection();
			// Relies on enablement having ensured exactly one Scenario is selected; otherwise this
			// cast fails.
			Scenario scenario = (Scenario) s.getFirstElement();
			
			// Only check for tasks in progress when the scenario editor is not already displayed
			if (!projectsView.isScenarioEditorOpen(scenario)) {
				// The refresh/optimize-now check is skipped when the editor is already open, so an
				// open editor can always be brought forward.
				TasksInProgressDO tasks = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());
				if (tasks.isTasksInProgress()) {
					displayScenarioEditor = false;
					DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasks);
				}
			}
			
			// Scenario Editor is already open, or no task is in progress
			if (displayScenarioEditor) {
				// open the Scenario Editor
				projectsView.openScenarioEditor(scenario);
			}
		}
		catch (PartInitException pie) {
			// A failure to open the editor is printed and reported to the user in a dialog.
			pie.printStackTrace();
			MessageDialog.openError(window.getShell(), OPEN_SCENARIO, pie.getMessage());
		}
	}

}
