/*
 * Offers a workbench action that opens the scenario wizard for the session user's projects and,
 * when a scenario is created, adds it to the projects view's tree and table and selects it there.
 * run first fetches the user's projects under a progress dialog, stops if that fetch failed, and
 * explains that a project is needed when the list is empty. The wizard is preselected with the
 * single selected project, or with the selected scenario's project, when the session user owns it.
 * The action registers for workbench selections but ignores them, and its enabled state is never
 * changed here.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.runnables.RetrieveProjectsQueryType;
import com.ralnoro.analytics.mo.project.runnables.RetrieveProjectsRunnable;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.project.views.ProjectsTableViewer;
import com.ralnoro.analytics.mo.project.views.ProjectsTreeViewer;
import com.ralnoro.analytics.mo.scenario.wizard.ScenarioWizard;
import com.ralnoro.analytics.mo.scenario.wizard.ScenarioWizardDialog;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This action creates a new scenario.
 */
public class CreateScenarioAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction
{

	public static final String YOU_NEED_TO_CREATE_AT_LEAST_ONE_PROJECT_BEFORE_YOU_CAN_CREATE_A_SCENARIO = Messages.CreateScenarioAction_CREATE_SCENARIO_ACTION_DIALOG_MESSAGE_txt;

	public static final String CANNOT_CREATE_SCENARIO = Messages.CreateScenarioAction_CREATE_SCENARIO_ACTION_DIALOG_TITLE_txt;

	public static final String CREATE_SCENARIO = Messages.CreateScenarioAction_CREATE_SCENARIO_ACTION_TITLE_txt;

	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_TITLE = Messages.CreateScenarioAction_CREATE_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_TITLE_txt;

	public static final String INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE = Messages.CreateScenarioAction_CREATE_SCENARIO_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_MESSAGE_txt;

	public static final String ERROR = Messages.GenericMessage_ERROR_TITLE_txt;

	public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;

	public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.createscenario"; //$NON-NLS-1$

	private IWorkbenchWindow window;

	private IProjectsView projectsView;

	/**
	 * Last selection set on a viewer; addToTree and addToTable each overwrite it with the new
	 * scenario.
	 */
	private IStructuredSelection selection;


	public CreateScenarioAction(IWorkbenchWindow window, IProjectsView projectsView)
	{
		this.window = window;
		this.projectsView = projectsView;

		setId(ID);
		setText(CREATE_SCENARIO);
		setImageDescriptor(ApplicationResources.getInstance().getNewScenarioImageDescriptor());
		window.getSelectionService().addSelectionListener(this);
	}


	/**
	 * Called when the action is no longer needed; stops listening for workbench selections.
	 */
	public void dispose()
	{
		window.getSelectionService().removeSelectionListener(this);
	}


	/**
	 * Called when there is a new workbench selection.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection incoming)
	{
	}


	/**
	 * Action for creating a new scenario.
	 */
	public void run()
	{
		try
		{
			// This is null when project retrieval failed. The error dialog has then already been
			// shown, so nothing more is done.
			ArrayList projects = getProjectsOwnedBySessionUser();
			if (projects == null)
			{
				return;
			}
			if (projects.isEmpty())
			{
				String title = CANNOT_CREATE_SCENARIO;
				String message = YOU_NEED_TO_CREATE_AT_LEAST_ONE_PROJECT_BEFORE_YOU_CAN_CREATE_A_SCENARIO;
				MessageDialog.openInformation(window.getShell(), title, message);
			}
			else
			{
				Project selectedProject = getSelectedProjectIfOwnedBySessionUser();
				// This local shadows the field and is null, so the wizard is initialised without a
				// selection; the preselected project is passed through the constructor instead.
				IStructuredSelection selection = null;
				ScenarioWizard wizard = new ScenarioWizard(projects, selectedProject);
				wizard.init(window.getWorkbench(), selection);
				ScenarioWizardDialog dialog = new ScenarioWizardDialog(window.getShell(), wizard);
				// 0 is the OK return code of a JFace window; a cancel, or a wizard that produced
				// no scenario, leaves the view unchanged.
				if (dialog.open() == 0 && dialog.getScenarioWizard().getNewScenario() != null)
				{
					Scenario newScenario = dialog.getScenarioWizard().getNewScenario();
					// The tree is updated before the table, and each adds the scenario to its own
					// content provider and selects it.
					addToTree(newScenario);
					addToTable(newScenario);
				}
			}
		}
		catch (Exception e)
		{
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] {e.toString()});
			MessageDialog.openError(window.getShell(), ERROR, errorMessage);
		}
	}


	private ArrayList getProjectsOwnedBySessionUser()
	{
		// Stays null if running the query throws, which run treats as a failed retrieval.
		ArrayList projects = null;
		try
		{
			// The query takes the session user's id as its single parameter, boxed as an Integer.
			RetrieveProjectsQueryType queryType = RetrieveProjectsQueryType.PROJECTS_WITH_USER_ID;
			ArrayList parameters = new ArrayList();
			int userId = Session.getInstance().getUser().getUserId();
			parameters.add(new Integer(userId));
			RetrieveProjectsRunnable runnable = new RetrieveProjectsRunnable(queryType, parameters);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
			// With fork true the query runs off the UI thread under the progress dialog, and
			// cancelable false means it cannot be cancelled.
			dialog.run(true, false, runnable);
			projects = runnable.getProjects();
			if (!runnable.isSuccess())
			{
				// A failure reported by the runnable is shown with the exception it recorded.
				showRetrievalError(runnable.getException());
			}
		}
		catch (InvocationTargetException e)
		{
			// On either failure the stack trace is printed, the error is shown and null is returned.
			e.printStackTrace();
			showRetrievalError(e.getTargetException());
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			showRetrievalError(e);
		}
		return projects;
	}


	private void showRetrievalError(Throwable error)
	{
		// Used by every retrieval failure path, so all of them share the same title and message
		// format.
		String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] {error.toString()});
		MessageDialog.openError(window.getShell(), ERROR, errorMessage);
	}


	/**
	 * Add new scenario to the table and make it the current selection.
	 */
	private void addToTable(Scenario scenario)
	{
		// The cast requires the table viewer to use ProjectsTableViewer's content provider; reveal
		// makes the viewer scroll so the new scenario is visible.
		ProjectsTableViewer.TableContentProvider contentProvider = (ProjectsTableViewer.TableContentProvider) projectsView.getTableViewer().getContentProvider();
		contentProvider.addScenario(scenario);
		selection = new StructuredSelection(scenario);
		boolean reveal = true;
		projectsView.getTableViewer().setSelection(selection, reveal);
	}


	/**
	 * Add new scenario to the tree and make it the current selection.
	 */
	private void addToTree(Scenario scenario)
	{
		// The cast requires the tree viewer to use ProjectsTreeViewer's content provider; reveal
		// expands and scrolls the tree so the new scenario is visible.
		ProjectsTreeViewer.TreeContentProvider contentProvider = (ProjectsTreeViewer.TreeContentProvider) projectsView.getTreeViewer().getContentProvider();
		contentProvider.addScenario(scenario);
		selection = new StructuredSelection(scenario);
		boolean reveal = true;
		projectsView.getTreeViewer().setSelection(selection, reveal);
	}


	/**
	 * Get the selected project, or the project of the selected scenario, if it is owned by the
	 * session user; otherwise null.
	 */
	private Project getSelectedProjectIfOwnedBySessionUser()
	{
		Project selectedProject = null;
		IStructuredSelection selection = projectsView.getSelection();
		// Zero or several selected elements give no preselection.
		if (selection.size() == 1)
		{
			Project project = null;
			if (selection.getFirstElement() instanceof Project)
			{
				project = (Project) selection.getFirstElement();
			}
			else if (selection.getFirstElement() instanceof Scenario)
			{
				Scenario scenario = (Scenario) selection.getFirstElement();
				// A scenario contributes its project, while any other element type leaves project
				// null and so gives no preselection.
				project = scenario.getProject();
			}
			// A project owned by another user is not preselected; for example, selecting another
			// user's scenario opens the wizard with no project chosen.
			if (project != null && isSelectionOwnedBySessionUser(project))
			{
				selectedProject = project;
			}
		}
		return selectedProject;
	}


	private boolean isSelectionOwnedBySessionUser(Project project)
	{
		// True only when the session user's id equals the project's owner id.
		return Session.getInstance().getUser().getUserId() == project.getOwnerId();
	}


}
