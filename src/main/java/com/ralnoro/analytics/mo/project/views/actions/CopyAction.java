/*
 * Offers a Copy command for the projects view that copies either a whole project or a single
 * scenario. Enablement is recomputed on each selection event by reading the projects view's own
 * selection rather than the event's. When run, it refuses to copy while a related scenario editor
 * is dirty or while a refresh or optimize-now task runs on the element's input data. Otherwise it
 * opens a copy dialog and inserts the result into both the tree and the table content providers.
 * The constructor registers a workbench selection listener, so dispose must be called to
 * unregister it.
 */
package com.ralnoro.analytics.mo.project.views.actions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.project.views.ProjectsTableViewer;
import com.ralnoro.analytics.mo.project.views.ProjectsTreeViewer;
import com.ralnoro.analytics.mo.project.views.projectactions.CopyProjectDialog;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioRunnableTasks;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioSaveAsDialog;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class CopyAction extends Action implements ISelectionListener, ISelectionChangedListener, ActionFactory.IWorkbenchAction {
	/**
	 * The project and scenario patterns are formatted with MessageFormat, with the element's name
	 * as the only argument.
	 */
	public static final String SCENARIO_1_CONTAINS_UNSAVED_CHANGES_SAVE_THESE_CHANGES_FIRST_BEFORE_COPYING_THE_SCENARIO = Messages.CopyAction_COPY_ACTION_SCENARIO_COPY_ERROR_MESSAGE_fmt_txt;

	public static final String PROJECT_1_CONTAINS_SCENARIO_S_WITH_UNSAVED_CHANGES_SAVE_THESE_CHANGES_FIRST_BEFORE_COPYING_THE_PROJECT = Messages.CopyAction_COPY_ACTION_PROJECT_COPY_ERROR_MESSAGE_fmt_txt;

	public static final String CANNOT_COPY = Messages.CopyAction_COPY_ACTION_COPY_ERROR_DIALOG_TITLE_txt;

	public static final String COPY = Messages.CopyAction_COPY_ACTION_TITLE_txt;

	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_PROJECT_TITLE = Messages.CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_PROJECT_TITLE_txt;
	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_PROJECT_MESSAGE = Messages.CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_PROJECT_MESSAGE_fmt_txt;

	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_TITLE = Messages.CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_TITLE_txt;
	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_MESSAGE = Messages.CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_MESSAGE_fmt_txt;

	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.copy"; //$NON-NLS-1$
	/**
	 * Supplies the shell for dialogs, the active page for editor lookups and the selection service
	 * this action listens on.
	 */
	private IWorkbenchWindow window;
	/**
	 * Source of the selection that drives both enablement and run, and owner of the tree and table
	 * viewers updated after a copy.
	 */
	private IProjectsView projectsView;

	public CopyAction(IWorkbenchWindow window, IProjectsView projectsView) {
		this.window = window;
		this.projectsView = projectsView;
		setId(ID);
		setText(COPY);
		setImageDescriptor(ApplicationResources.getInstance().getCopyImageDescriptor());

		// The action follows selection changes in any part of the window and stays registered
		// until dispose.
		window.getSelectionService().addSelectionListener(this);

		// Starts disabled until the first selection event evaluates the view's selection.
		setEnabled(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
	 */
	@Override
	public void dispose() {
		// Mirrors the registration in the constructor; without it the window's selection service
		// keeps a reference to this action.
		window.getSelectionService().removeSelectionListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.
	 * eclipse.jface.viewers.SelectionChangedEvent)
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// The event only acts as a trigger, because the other overload reads everything from the
		// projects view, so passing nulls is enough.
		selectionChanged(null, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.
	 * IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection incoming) {
		// The incoming selection is not used, so a selection change in another part still
		// re-evaluates against the projects view's current selection.
		IStructuredSelection selection = projectsView.getSelection();
		boolean tableDisplayed = projectsView.isTableDisplayed();

		// Enabled only for exactly one selected element; empty and multi-element selections both
		// disable.
		if (selection.isEmpty()) {
			setEnabled(false);
		} else if (selection.size() == 1) {
			// In table mode only a Scenario can be copied, so a selected Project disables the
			// action; in tree mode any single element enables it.
			if (tableDisplayed) {
				boolean isScenarioSelected = selection.getFirstElement() instanceof Scenario;
				setEnabled(isScenarioSelected);
			} else {
				setEnabled(true);
			}
		} else {
			setEnabled(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		// Relies on the enablement rules: run acts on the first element only and treats anything
		// that is not a Project as a Scenario.
		IStructuredSelection selection = projectsView.getSelection();
		Object object = selection.getFirstElement();
		if (object instanceof Project) {
			Project project = (Project) object;
			// A project copy is blocked if any one of its scenarios has a dirty open editor, so
			// the user has to save first.
			if (containsUnsavedScenarioChanges(project)) {
				// show a dialog saying the project cannot be copied
				String title = CANNOT_COPY;
				String message = MessageFormat
						.format(PROJECT_1_CONTAINS_SCENARIO_S_WITH_UNSAVED_CHANGES_SAVE_THESE_CHANGES_FIRST_BEFORE_COPYING_THE_PROJECT,
								new String[] { project.getName() });
				MessageDialog.openWarning(window.getShell(), title, message);
			} else {
				// Checked only after the dirty-editor test, so the unsaved-changes warning takes
				// precedence over the task-in-progress message.
				TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil
						.getTasksInProgress(project.getInputDataId());
				if (tasksInProgress.isTasksInProgress()) {
					// If a refresh or optimize now task is in progress do not
					// allow the Copy action
					// If the user tries to do this, a message is displayed
					displayTasksInProgressMessage(tasksInProgress);
				} else {
					copyProject(project);
				}
			}
		} else {
			// The cast assumes the single selected element is a Scenario whenever it is not a
			// Project.
			Scenario scenario = (Scenario) object;
			if (containsUnsavedChanges(scenario)) {
				// show a dialog saying the scenario cannot be copied
				String title = CANNOT_COPY;
				String message = MessageFormat
						.format(SCENARIO_1_CONTAINS_UNSAVED_CHANGES_SAVE_THESE_CHANGES_FIRST_BEFORE_COPYING_THE_SCENARIO,
								new String[] { scenario.getName() });
				MessageDialog.openWarning(window.getShell(), title, message);
			} else {
				TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil
						.getTasksInProgress(scenario.getInputDataId());
				if (tasksInProgress.isTasksInProgress()) {
					// If a refresh or optimize now task is in progress do not
					// allow the Copy action to continue
					// If the user tries to do this, a message is displayed
					displayTasksInProgressMessage(tasksInProgress);
				} else {
					// copyScenario may throw any exception. A RefreshInProgressException gets an
					// information dialog naming its input data, and any other exception is shown
					// in an error dialog with its message.
					try {
						copyScenario(scenario);
					} catch (Exception e) {
						if (e instanceof RefreshInProgressException) {
							String inputDataName = ((RefreshInProgressException) e).getInputDataName();
							String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
							String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt,
									new String[] { inputDataName });

							// These dialogs are parented on the current display's active shell
							// instead of the window's shell.
							MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
						} else {
							String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
									new String[] { e.getMessage() });
							MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt,
									errorMessage);
						}
					}
				}
			}
		}
	}

	private void displayTasksInProgressMessage(TasksInProgressDO tasksInProgress) {
		// Callers have already checked this flag; the guard keeps the helper a no-op when nothing
		// is running.
		if (tasksInProgress.isTasksInProgress()) {
			DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
		}
	}

	/**
	 * Returns true on the first scenario whose open editor is dirty. Scenarios with no open editor
	 * count as saved, and an empty project yields false. For scenarios A (no editor), B (clean
	 * editor), C (dirty editor) and D, the loop returns true at C without looking up D's editor.
	 */
	private boolean containsUnsavedScenarioChanges(Project project) {
		boolean unsavedChanges = false;
		for (int i = 0; i < project.getScenarios().size(); i++) {
			Scenario scenario = (Scenario) project.getScenarios().get(i);
			IEditorPart editor = getScenarioEditor(scenario);
			if (editor != null) {
				unsavedChanges = editor.isDirty();
				if (unsavedChanges) {
					return unsavedChanges;
				}
			}
		}
		return unsavedChanges;
	}

	/**
	 * Single-scenario form of the check above: false when no editor is open for the scenario.
	 */
	private boolean containsUnsavedChanges(Scenario scenario) {
		boolean unsavedChanges = false;
		IEditorPart editor = getScenarioEditor(scenario);
		if (editor != null) {
			unsavedChanges = editor.isDirty();
		}
		return unsavedChanges;
	}

	private void copyProject(Project project) {
		// The dialog produces the copy; the models are updated only when it closes with OK and
		// returns a non-null project.
		CopyProjectDialog dialog = new CopyProjectDialog(window.getShell(), project);
		if (dialog.open() == Window.OK) {
			if (dialog.getNewProject() != null) {
				final Project newProject = dialog.getNewProject();
				addProjectToModels(newProject);
			}
		}
	}

	private void copyScenario(Scenario scenario) throws Exception {
		boolean isPageModified = false;
		// The candidate target projects are retrieved with isPageModified passed as false.
		ArrayList<Project> userProjects = ScenarioRunnableTasks.retrieveProjects(window.getShell(), isPageModified, scenario);
		// Priority-optimization projects are removed as targets only when both the configuration
		// and the scenario use analytical optimization. With targets P1 (priority) and P2, only P2
		// is offered; if either flag is false, both stay.
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
			Iterator<Project> iterator = userProjects.iterator();
			while (iterator.hasNext()) {
				Project p = iterator.next();
				if (p.isPriorityOptimization()) {
					// Removing through the iterator avoids a ConcurrentModificationException while
					// the list is being traversed.
					iterator.remove();
				}
			}
		}

		boolean isCopyAction = true;
		// The dialog receives the filtered list, not the full set of retrieved projects.
		ScenarioSaveAsDialog dialog = new ScenarioSaveAsDialog(window.getShell(), scenario, userProjects, isCopyAction);
		if (dialog.open() == Window.OK) {
			Scenario newScenario = dialog.getNewScenario();
			if (newScenario != null) {
				addScenarioToModels(newScenario);
			}
		}
	}

	/**
	 * Adds the project to the tree provider, then selects and reveals it in the tree. It then adds
	 * the project to the table provider, refreshes both viewers and finally registers it with the
	 * view. Both casts require the viewers to use these specific content provider classes.
	 */
	private void addProjectToModels(Project project) {
		ProjectsTreeViewer.TreeContentProvider treeContentProvider = (ProjectsTreeViewer.TreeContentProvider) projectsView.getTreeViewer().getContentProvider();
		treeContentProvider.addProject(project);
		StructuredSelection selection = new StructuredSelection(project);
		boolean reveal = true;
		projectsView.getTreeViewer().setSelection(selection, reveal);

		ProjectsTableViewer.TableContentProvider tableContentProvider = (ProjectsTableViewer.TableContentProvider) projectsView.getTableViewer().getContentProvider();
		tableContentProvider.addProject(project);

		projectsView.getTableViewer().refresh();
		projectsView.getTreeViewer().refresh();
		projectsView.addProject(project);
	}

	/**
	 * Adds the scenario to both content providers, then selects and reveals it in both viewers,
	 * then refreshes both. The same content provider casts apply as for projects.
	 */
	private void addScenarioToModels(Scenario scenario) {
		ProjectsTreeViewer.TreeContentProvider treeContentProvider = (ProjectsTreeViewer.TreeContentProvider) projectsView.getTreeViewer().getContentProvider();
		treeContentProvider.addScenario(scenario);

		ProjectsTableViewer.TableContentProvider tableContentProvider = (ProjectsTableViewer.TableContentProvider) projectsView.getTableViewer().getContentProvider();
		tableContentProvider.addScenario(scenario);

		StructuredSelection selection = new StructuredSelection(scenario);
		boolean reveal = true;
		projectsView.getTreeViewer().setSelection(selection, reveal);
		projectsView.getTableViewer().setSelection(selection, reveal);

		projectsView.getTableViewer().refresh();
		projectsView.getTreeViewer().refresh();
	}

	/**
	 * Looks the editor up with a fresh ScenarioEditorModel wrapping the scenario, so finding a
	 * match depends on that input type's equality. A null result means no editor for the scenario
	 * is open in the active page.
	 */
	private IEditorPart getScenarioEditor(Scenario scenario) {
		IWorkbenchPage activePage = window.getActivePage();
		ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
		IEditorPart editor = activePage.findEditor(inputModel);

		return editor;
	}

	@SuppressWarnings("unused")
	private boolean isInputDataRefreshInProgress(int inputDataId) throws MOException {
		return ServicesManager.getInstance().getInputDataService().isInputDataRefreshInProgress(inputDataId);
	}

}
