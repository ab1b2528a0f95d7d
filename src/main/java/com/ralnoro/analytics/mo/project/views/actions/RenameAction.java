package com.ralnoro.analytics.mo.project.views.actions;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.IOwner;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.projectinputdata.editor.ProjectInputDataEditor;
import com.ralnoro.analytics.mo.projectinputdata.editor.ProjectInputDataEditorModel;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.services.ProjectServiceProxy;
import com.ralnoro.analytics.mo.services.ScenarioServiceProxy;
import com.ralnoro.analytics.mo.ui.model.Session;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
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
 * This class is responsible for displaying the rename dialog for the selected
 * project or scenario and, on OK, updating the views and any open editors.
 * 
 */
public class RenameAction extends Action implements ISelectionListener, ISelectionChangedListener,
        ActionFactory.IWorkbenchAction
{
    /**
     * The rename project dialog title
     */
    public static final String RENAME_PROJECT = Messages.RenameAction_RENAME_ACTION_RENAME_PROJECT_TITLE_txt;

    /**
     * The rename scenario dialog title
     */
    public static final String RENAME_SCENARIO = Messages.RenameAction_RENAME_ACTION_RENAME_SCENARIO_TITLE_txt;

    /**
     * The suppression covers this constant hiding an inherited member of the same name.
     */
    @SuppressWarnings("hiding")
    public static final String RENAME = Messages.RenameAction_RENAME_ACTION_TITLE_txt;

    /**
     * The action identifier (value <code>"com.ralnoro.analytics.mo.views.projects.actions.rename"</code>)
     */
    public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.rename";

    /**
     * The reference to the view from which this action is being used. This
     * enables querying the model of the view through an <code>IProjectsView</code>
     * interface.
     */
    private IProjectsView displayMode;

    /**
     * The workbench window in which this action is used. The action registers
     * itself as a selection listener with the window's
     * <code>ISelectionService</code> and removes itself in
     * <code>dispose()</code>.
     */
    private IWorkbenchWindow window;

    /**
     * The constructor for this class. This sets the action's id, text and
     * default image. It then registers itself as a selection listener with the
     * workbench window's selection service.
     * 
     * @param window
     *            the <code>IWorkbenchWindow</code> to which this action is
     *            being added.
     * @param displayMode
     *            the view whose selection is renamed.
     */
    public RenameAction(IWorkbenchWindow window, IProjectsView displayMode)
    {
        this.window = window;
        this.displayMode = displayMode;
        setId(ID);
        setText(RENAME);

        setImageDescriptor(ApplicationResources.getInstance().getRenameImageDescriptor());

        // The listener stays registered for the life of the window. dispose() must remove it, or
        // the window keeps a reference to this action.
        this.window.getSelectionService().addSelectionListener(this);

        // initially the action is disabled. This action, however, needs to
        // track selections from the time it is created.
        setEnabled(false);

    }

    public void dispose()
    {
        window.getSelectionService().removeSelectionListener(this);
    }

    public void selectionChanged(SelectionChangedEvent event)
    {
        // Both events share one path. The overload ignores its arguments and reads the selection
        // from the view, so the nulls are harmless.
        selectionChanged(null, null);
    }

    public void selectionChanged(IWorkbenchPart part, ISelection incoming)
    {
        // enabled only for a single selected element owned by the session
        // user.
        IStructuredSelection selection = displayMode.getSelection();
        // This is null for an empty selection. The size test below short-circuits first, so null
        // never reaches the ownership cast.
        Object object = selection.getFirstElement();

        // Multi-selection, an empty selection and elements owned by other users all leave the
        // action disabled.
        if (selection.size() == 1 && isSelectionOwnedBySessionUser(object))
        {
            setEnabled(true);
        }
        else
        {
            setEnabled(false);
        }
    }

    private boolean isSelectionOwnedBySessionUser(Object selection)
    {
        // Every selectable element must implement IOwner; any other type throws ClassCastException
        // here.
        IOwner owner = (IOwner) selection;
        return (Session.getInstance().getUser().getUserId() == owner.getOwnerId());
    }

    @Override
    public void run()
    {

        IStructuredSelection selection = displayMode.getSelection();
        Object element = selection.getFirstElement();
        if (element instanceof Project)
        {
            Project project = (Project) element;
            // The rename runs before the editor updates so that the editors read the new name. The
            // editors are notified even when the dialog was cancelled or the rename was refused.
            renameProject(project);
            updateScenarioEditors(project);
            updateProjectEditor(project);

        }
        else
        {
            // Any element that is not a Project is assumed to be a Scenario.
            Scenario scenario = (Scenario) element;
            renameScenario(scenario);
            updateScenarioEditor(scenario);
        }

    }

    /**
     * Renames the passed in scenario after collecting the new name and
     * description from the rename dialog. A submitted scenario cannot be
     * renamed.
     * 
     * @param scenario
     *            the scenario to be renamed
     * 
     */
    private void renameScenario(Scenario scenario)
    {
        // This check runs before the dialog opens, so a submitted scenario never reaches
        // RenameTask.
        if (scenario.getStatus().isSubmitted())
        {
            String title = CommonMessages.ERROR_DIALOG_TITLE;
            String message = Messages.ProjectScenarioRenameDialog_SCENARIO_CANNOT_BE_RENAMED_WHEN_SUBMITTED_txt;

            MessageDialog.openError(window.getShell(), title, message);
        }
        else
        {
            String title = RENAME_SCENARIO;
            // For a scenario, the parent is its project; for a project, it is the owning user.
            Integer parentId = new Integer(scenario.getProjectId());
            ProjectScenarioRenameDialog dialog = new ProjectScenarioRenameDialog(window.getShell(), title, parentId,
                    scenario, scenario.getName(), scenario.getDescription(), ScenarioServiceProxy.getInstance(),
                    "SCENARIORENAME");

            if (dialog.open() == Dialog.OK)
            {
                String newName = dialog.getNewName();
                String newDescription = dialog.getNewDescription();

                // The in-memory model changes only after OK, which the dialog returns only once
                // RenameTask has run and the name was unique. Both viewers are then refreshed to
                // show it.
                scenario.setName(newName);
                scenario.setDescription(newDescription);

                displayMode.getTableViewer().refresh();
                displayMode.getTreeViewer().refresh();
            }
        }
    }

    /**
     * Renames the passed in project after collecting the new name and
     * description from the rename dialog. A project with submitted scenarios
     * cannot be renamed.
     * 
     * @param project
     *            the project to be renamed
     */
    private void renameProject(Project project)
    {
        // One submitted scenario anywhere in the project blocks the project rename.
        if (containsSubmittedScenarios(project))
        {
            String title = CommonMessages.ERROR_DIALOG_TITLE;
            String message = Messages.ProjectScenarioRenameDialog_PROJECT_CANNOT_BE_RENAMED_WHEN_SCENARIO_SUBMITTED_txt;

            MessageDialog.openError(window.getShell(), title, message);
        }
        else
        {
            String title = RENAME_PROJECT;
            Integer parentId = new Integer(project.getUserId());

            ProjectScenarioRenameDialog dialog = new ProjectScenarioRenameDialog(window.getShell(), title, parentId,
                    project, project.getName(), project.getDescription(), ProjectServiceProxy.getInstance(),
                    "PROJECTRENAME");

            if (dialog.open() == Dialog.OK)
            {
                String newName = dialog.getNewName();
                String newDescription = dialog.getNewDescription();

                project.setName(newName);
                project.setDescription(newDescription);

                displayMode.getTableViewer().refresh();
                displayMode.getTreeViewer().refresh();
            }
        }
    }

    /**
     * Returns true if the project contains submitted scenarios.
     * 
     * @param project
     * @return true if the project contains submitted scenarios.
     */
    private boolean containsSubmittedScenarios(Project project)
    {
        boolean foundSubmittedScenario = false;
        // The scan stops at the first submitted scenario. A project with no scenarios returns
        // false.
        for (int i = 0; i < project.getScenarios().size(); i++)
        {
            Scenario scenario = (Scenario) project.getScenarios().get(i);
            if (scenario.getStatus().isSubmitted())
            {
                foundSubmittedScenario = true;
                break;
            }
        }
        return foundSubmittedScenario;
    }

    /**
     * Updates the ScenarioEditors for the particular project
     * 
     * @param project
     *            the project that contains the ScenarioEditors to update.
     */
    private void updateScenarioEditors(Project project)
    {
        for (int i = 0; i < project.getScenarios().size(); i++)
        {
            Scenario scenario = (Scenario) project.getScenarios().get(i);
            // Scenarios without an open editor are skipped inside updateScenarioEditor.
            updateScenarioEditor(scenario);

        }
    }

    /**
     * Updates the ScenarioEditor
     * 
     * @param scenario
     *            the scenario to update.
     */
    private void updateScenarioEditor(Scenario scenario)
    {
        IEditorPart editor = getScenarioEditor(scenario);

        if (editor != null)
        {
            ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
            scenarioEditor.nameChanged();
        }
    }

    private IEditorPart getScenarioEditor(Scenario scenario)
    {
        IWorkbenchPage activePage = window.getActivePage();
        // A fresh editor input is built only as a lookup key. findEditor returns an open editor
        // whose input equals it, or null.
        ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
        IEditorPart editor = activePage.findEditor(inputModel);
        return editor;
    }

    /**
     * Updates the ProjectInputDataEditor
     * 
     * @param project
     *            the project to update.
     */
    private void updateProjectEditor(Project project)
    {
        IEditorPart editor = getProjectEditor(project);

        if (editor != null)
        {
            // The cast assumes the only editor opened on this input is a ProjectInputDataEditor.
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            projectInputDataEditor.nameChanged();
        }
    }

    private IEditorPart getProjectEditor(Project project)
    {
        IWorkbenchPage activePage = window.getActivePage();
        // The project editor is keyed by the project's input data id, not by the project itself.
        ProjectInputDataEditorModel editorModel = new ProjectInputDataEditorModel(project.getInputDataId());
        IEditorPart editor = activePage.findEditor(editorModel);
        return editor;
    }
}
