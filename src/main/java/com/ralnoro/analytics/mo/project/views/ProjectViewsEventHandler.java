/*
 * Keeps the projects views in step with model events passed to processEvent: the in-memory project
 * list, its tree and table viewers, open scenario and input data editors, the status line and
 * three actions. processEvent splits events into two groups. User-specific events pass the
 * notifyUserOfEvent gate and carry an updateView flag. Input data events always refresh both
 * viewers. Each handler changes the shared Project and Scenario objects first, then refreshes the
 * viewers, then notifies any open editor it finds through the workbench page, and most end with a
 * formatted status line message. Any exception raised along the way is caught once in processEvent
 * and shown in an error dialog.
 */
package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.StatusLineManager;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.events.ScenarioEvent;
import com.ralnoro.analytics.mo.model.events.UserSpecificEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.CancelScheduledRefreshEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.DeletedCampaignGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshedInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshedOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshingInputDataEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshingOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.ScheduleRefreshInputDataEvent;
import com.ralnoro.analytics.mo.model.events.project.DeleteProjectEvent;
import com.ralnoro.analytics.mo.model.events.project.NewProjectEvent;
import com.ralnoro.analytics.mo.model.events.project.RenameProjectEvent;
import com.ralnoro.analytics.mo.model.events.scenario.CanceledScheduledOptimizationEvent;
import com.ralnoro.analytics.mo.model.events.scenario.DeleteScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.NewScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.PreferredScenarioAssignedEvent;
import com.ralnoro.analytics.mo.model.events.scenario.PreferredScenarioUnAssignedEvent;
import com.ralnoro.analytics.mo.model.events.scenario.PromoteFailedEvent;
import com.ralnoro.analytics.mo.model.events.scenario.RenameScenarioEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScenarioStatusChangeEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScheduledOptimizationEvent;
import com.ralnoro.analytics.mo.model.events.scenario.ScheduledOptimizationExecutedEvent;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.projectinputdata.editor.ProjectInputDataEditor;
import com.ralnoro.analytics.mo.projectinputdata.editor.ProjectInputDataEditorModel;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.ui.model.UserPreferences;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * the event handler for all views that display a tree of project and scenarios.
 *
 */
public class ProjectViewsEventHandler implements IEventHandler
{
    /**
     * Page whose findEditor and closeEditor calls locate, and for deletions close, the scenario
     * and project input data editors an event affects.
     */
    private IWorkbenchPage workbenchPage;
    /**
     * Source of the current selection that decides whether the preferred scenario actions are
     * toggled; its two viewers are read from it once, in the constructor.
     */
    private IProjectsView projectsView;
    /**
     * Tree and table views of the same projects; every handler that refreshes or updates one also
     * does the same to the other, which keeps the two displays consistent.
     */
    private ProjectsTreeViewer treeViewer;
    private ProjectsTableViewer tableViewer;

    /**
     * Raw list shared with the views, and every element is cast to Project, so only Project
     * instances may be stored here. It holds every project, even those a display filter hides,
     * which is why handlers change it even when updateView is false.
     */
    private ArrayList model;
    /**
     * Actions whose enabled state is set directly here, from a background thread through syncExec,
     * when an event affects the single selected scenario.
     */
    private Action promoteAction;
    private Action assignPreferredScenarioAction;
    private Action unAssignPreferredScenarioAction;

    /**
     * Constructor.
     *
     * @param workbenchPage
     *                    the workbenchPage containing the views.
     *
     * @param projectsView
     *                    the view displaying projects in tree.
     * @param model
     *                    the model corresponding to the tree displayed in the viewers.
     * @param promoteAction
     * @param assignPreferredScenarioAction
     * @param unAssignPreferredScenarioAction
     */
    public ProjectViewsEventHandler(IWorkbenchPage workbenchPage, IProjectsView projectsView, ArrayList model, Action promoteAction, Action assignPreferredScenarioAction,
                                    Action unAssignPreferredScenarioAction)
    {
        this.workbenchPage = workbenchPage;

        this.projectsView = projectsView;
        // The viewers are fetched once and kept; every later refresh goes to these references
        // rather than asking projectsView again.
        this.treeViewer = projectsView.getTreeViewer();
        this.tableViewer = projectsView.getTableViewer();
        this.model = model;

        this.promoteAction = promoteAction;
        this.assignPreferredScenarioAction = assignPreferredScenarioAction;
        this.unAssignPreferredScenarioAction = unAssignPreferredScenarioAction;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ralnoro.analytics.mo.model.events.IEventHandler#processEvent(com.ralnoro.analytics.mo.model.events.IMOEvent)
     */
    public void processEvent(IMOEvent event)
    {
        try
        {
            // Read once per event for the notifyUserOfEvent check; isEventCreatedBySessionUser and
            // isInputDataUsedByCurrentUser read the session user again on their own.
            int userId = Session.getInstance().getUser().getUserId();

            // Only user-specific events go through the notifyUserOfEvent gate and get an
            // updateView flag; every other event falls to the input data branch below, whose
            // handlers refresh the viewers unconditionally.
            if (event instanceof UserSpecificEvent)
            {
                // user specific events: new/rename/delete for projects and scenarios, and change status event for scenarios.
                UserSpecificEvent userSpecificEvent = (UserSpecificEvent) event;

                // When notifyUserOfEvent returns false the event is dropped whole: no model
                // change, no viewer refresh and no status message.
                if (userSpecificEvent.notifyUserOfEvent(userId))
                {
                    // the boolean "updateView" is true if there are no filters (display all projects/scenarios, i.e. all users),
                    // or the creator of the event is the session's user. Otherwise, if there are filters, the model can be updated,
                    // but the tree should not, since any of the nodes to be updated might not be displayed.
                    //  In addition, if the event is a preferred scenario assigned or unassigned event, the view is updated also for filters.
                    boolean updateView = isFilterAllProjects() || isEventCreatedBySessionUser(userSpecificEvent) || event.getEventType().isPreferredScenarioAssignedEvent()
                                         || event.getEventType().isPreferredScenarioUnAssignedEvent();

                    // Example: with the display-my-projects preference on, a project rename by
                    // another user gives updateView false, so the model project is renamed but the
                    // viewers are not refreshed; the same rename by the session user gives true.
                    // Each branch casts to the class that matches its type flag, so the flag and
                    // the event class must agree. A type that matches no flag is ignored.
                    if (event.getEventType().isNewProjectEvent())
                    {
                        processNewProjectEvent((NewProjectEvent) event, updateView);
                    }
                    else if (event.getEventType().isRenameProjectEvent())
                    {
                        processRenameProjectEvent((RenameProjectEvent) event, updateView);
                    }
                    else if (event.getEventType().isDeleteProjectEvent())
                    {
                        processDeleteProjectEvent((DeleteProjectEvent) event, updateView);
                    }
                    else if (event.getEventType().isNewScenarioEvent())
                    {
                        processNewScenarioEvent((NewScenarioEvent) event, updateView);
                    }
                    else if (event.getEventType().isRenameScenarioEvent())
                    {
                        processRenameScenarioEvent((RenameScenarioEvent) event, updateView);
                    }
                    else if (event.getEventType().isDeleteScenarioEvent())
                    {
                        processDeleteScenarioEvent((DeleteScenarioEvent) event, updateView);
                    }
                    else if (event.getEventType().isChangeScenarioStatusEvent())
                    {
                        processScenarioStatusChangeEvent((ScenarioStatusChangeEvent) event, updateView);
                    }
                    else if (event.getEventType().isScheduledOptimizationEvent())
                    {
                        processScheduledOptimizationEvent((ScheduledOptimizationEvent) event, updateView);
                    }
                    else if (event.getEventType().isScheduledOptimizationExecutedEvent())
                    {
                        processScheduledOptimizationExecutedEvent((ScheduledOptimizationExecutedEvent) event, updateView);
                    }
                    else if (event.getEventType().isCanceledScheduledOptimizationEvent())
                    {
                        processCanceledScheduledOptimizationEvent((CanceledScheduledOptimizationEvent) event, updateView);
                    }
                    else if (event.getEventType().isPromoteFailedEvent())
                    {
                        processPromoteFailedEvent((PromoteFailedEvent) event, updateView);
                    }
                    else if (event.getEventType().isPreferredScenarioAssignedEvent())
                    {
                        processPreferredScenarioAssignedEvent((PreferredScenarioAssignedEvent) event, updateView);
                    }
                    else if (event.getEventType().isPreferredScenarioUnAssignedEvent())
                    {
                        processPreferredScenarioUnAssignedEvent((PreferredScenarioUnAssignedEvent) event, updateView);
                    }
                }
            }
            else
            {
                // These events are handled for every user alike; an event whose type matches none
                // of the checks is ignored without a message.
                if (event.getEventType().isRefreshingInputDataEvent())
                {
                    processRefreshingInputDataEvent((RefreshingInputDataEvent) event);
                }
                else if (event.getEventType().isRefreshingOptimizationGroupEvent())
                {
                    processRefreshingOptimizationGroupEvent((RefreshingOptimizationGroupEvent) event);
                }
                else if (event.getEventType().isDeletedCampaignGroupEvent())
                {
                    processDeletedCampaignGroupEvent((DeletedCampaignGroupEvent) event);
                }
                else if (event.getEventType().isRefreshedInputDataEvent())
                {
                    processRefreshedInputDataEvent((RefreshedInputDataEvent) event);
                }
                else if (event.getEventType().isRefreshedOptimizationGroupEvent())
                {
                    processRefreshedOptimizationGroupEvent((RefreshedOptimizationGroupEvent) event);
                }
                else if (event.getEventType().isScheduledRefreshInputDataEvent())
                {
                    processScheduledRefreshInputDataEvent((ScheduleRefreshInputDataEvent) event);
                }
                else if (event.getEventType().isCancelScheduledRefreshInputDataEvent())
                {
                    processCancelScheduledRefreshInputDataEvent((CancelScheduledRefreshEvent) event);
                }
            }
        }
        catch (Exception e)
        {
            // Every exception from a handler ends here, including one thrown by the preference
            // lookup in isFilterAllProjects. Model changes made before the failing step stay in
            // place, and a single error dialog reports the exception text.
            String title = CommonMessages.ERROR_DIALOG_TITLE;
            String message = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[]
                { e.toString() });

            // Display.getCurrent() yields a display only on a UI thread, so this dialog, like the
            // viewer refreshes in the handlers, relies on processEvent being called on the UI
            // thread.
            MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
        }
    }

    /**
     * Appends the event's project to the model whatever updateView is, so a project hidden by a
     * filter is still found by later rename, delete and new scenario events; the content providers
     * are told only when the view should show it.
     */
    private void processNewProjectEvent(NewProjectEvent event, boolean updateView)
    {
        Project projectEvent = event.getProject();

        model.add(projectEvent);

        if (updateView)
        {
            ProjectsTreeViewer.TreeContentProvider treeContentProvider = (ProjectsTreeViewer.TreeContentProvider) treeViewer.getContentProvider();
            treeContentProvider.addProject(projectEvent, updateView);

            ProjectsTableViewer.TableContentProvider tableContentProvider = (ProjectsTableViewer.TableContentProvider) tableViewer.getContentProvider();
            tableContentProvider.addProject(projectEvent, updateView);
        }

        // The status message is shown even when updateView is false; for owner "owner1" and
        // project "Plan" the name argument is "(owner1/Plan)".
        String name = getCompleteProjectName(projectEvent);
        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CREATED_NEW_PROJ_MESSAGE_fmt_txt, new String[]
            { name });
        StatusLineManager.getInstance().displayMessage(message);
    }

    /**
     * Renames in place: the model Project found by id takes the event's name and description, open
     * editors for the event project's scenarios refresh their titles, and the input data editor
     * for the project's input data is told of the rename.
     */
    private void processRenameProjectEvent(RenameProjectEvent event, boolean updateView)
    {
        // Becomes true when the model holds the project or the input data editor reports a change;
        // if neither applies, the rename passes without a status message.
        boolean displayNotification = false;
        Project projectEvent = event.getProject();

        Project modelProject = getProject(projectEvent.getId());
        if (modelProject != null)
        {
            displayNotification = true;
            modelProject.setName(projectEvent.getName());
            modelProject.setDescription(projectEvent.getDescription());

            if (updateView)
            {
                treeViewer.refresh();
                tableViewer.refresh();
            }

            // Walks the scenarios carried by the event's project, not the model project's list, to
            // find the scenario editors that need a new title.
            for (int i = 0; i < projectEvent.getScenarios().size(); i++)
            {
                Scenario scenario = (Scenario) projectEvent.getScenarios().get(i);

                // if the scenario is currently open, update title with new name
                IEditorPart editor = getScenarioEditor(scenario);
                if (editor != null)
                {
                    ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
                    scenarioEditor.nameChanged();
                }
            }
        }
        
        // information about the owner/project/scenario in any open responsesview/projectinputdataeditor needs to be updated
        int inputDataId = projectEvent.getInputDataId();
        // This lookup runs even when getProject found nothing, so an open input data editor can
        // still take the new name.
        IEditorPart editor = getProjectInputDataEditor(inputDataId);
        if (editor != null)
        {
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            boolean updated = projectInputDataEditor.projectNameChanged(event);
            
            // also notify if the editor was updated
            if (updated)
            {
                displayNotification = true;
            }
        }
        
        if (displayNotification)
        {
            // Both names use the event project's owner. Example: owner "owner1", old name "Plan A"
            // and new name "Plan B" give "(owner1/Plan A)" and "(owner1/Plan B)" as the two
            // message arguments.
            String oldName = getCompleteProjectName(projectEvent.getOwner(), event.getOldProjectName());
            String newName = getCompleteProjectName(projectEvent.getOwner(), projectEvent.getName());
    
            String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_RENAMED_PROJ_MESSAGE_fmt_txt, new String[]
                { oldName, newName });
            StatusLineManager.getInstance().displayMessage(message);            
        }        
    }

    /**
     * Every entry in the deleted list is handled in turn: it is removed from the model by id,
     * removed from both content providers when updateView is set, and its open scenario editors
     * are closed. One status message is shown per list entry.
     */
    private void processDeleteProjectEvent(DeleteProjectEvent event, boolean updateView)
    {
        List deletedEntries = event.getDeletedProjects();

        for (int i = 0; i < deletedEntries.size(); i++)
        {
            Project project = (Project) deletedEntries.get(i);
            // A null entry skips removal and editor closing, yet still produces a status message
            // whose name is the empty string returned by getCompleteProjectName(null).
            if (project != null)
            {
                removeProject(project);

                if (updateView)
                {
                    ProjectsTreeViewer.TreeContentProvider treeContentProvider = (ProjectsTreeViewer.TreeContentProvider) treeViewer.getContentProvider();
                    ProjectsTableViewer.TableContentProvider tableContentProvider = (ProjectsTableViewer.TableContentProvider) tableViewer.getContentProvider();

                    // The content providers drop the project before the refresh so the redraw no
                    // longer shows it; the refresh pair runs once per deleted project, so three
                    // entries cause three tree and three table refreshes.
                    treeContentProvider.removeProject(project);
                    tableContentProvider.removeProject(project);

                    treeViewer.refresh();
                    tableViewer.refresh();
                }
            }

            for (int j = 0; project != null && j < project.getScenarios().size(); j++)
            {
                Scenario scenario = (Scenario) project.getScenarios().get(j);

                // if the scenario is currently open, close the editor for it.
                IEditorPart editor = getScenarioEditor(scenario);
                if (editor != null)
                {
                    ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
                    // Passing false to closeEditor closes without saving, so unsaved edits to a
                    // deleted scenario are discarded.
                    boolean save = false;
                    workbenchPage.closeEditor(scenarioEditor, save);
                }
            }

            String name = getCompleteProjectName(project);
            String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_DELETED_PROJ_MESSAGE_fmt_txt, new String[]
                { name });
            StatusLineManager.getInstance().displayMessage(message);
        }
    }

    private void processNewScenarioEvent(NewScenarioEvent event, boolean updateView)
    {
        Scenario scenarioEvent = event.getScenario();

        // The scenario joins the model project named by its project id and gets a back-reference
        // to it, which getCompleteScenarioName(Scenario) later reads for owner and project name.
        // If the project is not in the model the scenario is not stored, but the creation message
        // below is still shown.
        Project project = getProject(scenarioEvent.getProjectId());
        if (project != null)
        {
            project.getScenarios().add(scenarioEvent);
            scenarioEvent.setProject(project);

            if (updateView)
            {
                treeViewer.refresh();
                tableViewer.refresh();
            }
        }

        // The name comes from the event's owner and project name, not from the model, so it is
        // available even when the project was not found.
        String name = getCompleteScenarioName(event);
        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CREATED_NEW_SCENARIO_MESSAGE_fmt_txt, new String[]
            { name });
        StatusLineManager.getInstance().displayMessage(message);
    }

    private void processRenameScenarioEvent(RenameScenarioEvent event, boolean updateView)
    {
        // Set as soon as the owning project is in the model, even if that project has no scenario
        // with this id, or later when the input data editor reports an update.
        boolean displayNotification = false;
        Scenario scenarioEvent = event.getScenario();

        Project project = getProject(scenarioEvent.getProjectId());
        if (project != null)
        {
            displayNotification = true;
            Scenario scenario = project.getScenario(scenarioEvent.getId());
            if (scenario != null)
            {
                scenario.setName(scenarioEvent.getName());
                scenario.setDescription(scenarioEvent.getDescription());

                // Viewers refresh only when the model scenario was found and changed and
                // updateView is set.
                if (updateView)
                {
                    treeViewer.refresh();
                    tableViewer.refresh();
                }
            }

            // if the scenario is currently edited, update title with new name
            IEditorPart editor = getScenarioEditor(scenarioEvent);
            if (editor != null)
            {
                ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
                scenarioEditor.nameChanged();
            }
        }

        // information about the owner/project/scenario in any open responsesview/projectinputdataeditor needs to be updated
        int inputDataId = scenarioEvent.getInputDataId();
        // The input data editor is consulted whether or not the owning project was found in the
        // model.
        IEditorPart editor = getProjectInputDataEditor(inputDataId);
        if (editor != null)
        {
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            boolean updated = projectInputDataEditor.scenarioNameChanged(event);
            
            // also notify if the editor was updated
            if (updated)
            {
                displayNotification = true;
            }
        }          
        
        if (displayNotification)
        {
            // Both names take owner and project from the event. Example: owner "owner1", project
            // "P", old name "S1" and new name "S2" give "(owner1/P/S1)" and "(owner1/P/S2)".
            String oldName = getCompleteScenarioName(event.getOwner(), event.getProjectName(), event.getOldScenarioName());
            String newName = getCompleteScenarioName(event.getOwner(), event.getProjectName(), event.getScenario().getName());
        
            String[] parameters = new String[]
            { oldName, newName };
            String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_RENAMED_SCENARIO_MESSAGE_fmt_txt, parameters);
            StatusLineManager.getInstance().displayMessage(message);        
        }
    }

    /**
     * Each deleted scenario is removed from its model project by id; the scenario returned by
     * removeScenario is then used both to find its editor and to build the message. Entries whose
     * project is not in the model produce no change and no message, unlike project deletion.
     */
    private void processDeleteScenarioEvent(DeleteScenarioEvent event, boolean updateView)
    {
        List deletedEntries = event.getDeletedScenarios();

        for (int i = 0; i < deletedEntries.size(); i++)
        {
            Scenario deletedScenario = (Scenario) deletedEntries.get(i);

            Project project = getProject(deletedScenario.getProjectId());
            if (project != null)
            {
                Scenario returnedDeletedScenario = project.removeScenario(deletedScenario.getId());

                if (updateView)
                {
                    treeViewer.refresh();
                    tableViewer.refresh();
                }

                // if the scenario is currently edited, close the editor for it.
                IEditorPart editor = getScenarioEditor(returnedDeletedScenario);
                if (editor != null)
                {
                    ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
                    boolean save = false;
                    // false closes the editor without saving, discarding any unsaved edits to the
                    // deleted scenario.
                    workbenchPage.closeEditor(scenarioEditor, save);
                }

                String name = getCompleteScenarioName(returnedDeletedScenario);
                String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_DELETED_SCENARIO_MESSAGE_fmt_txt, new String[]
                    { name });
                StatusLineManager.getInstance().displayMessage(message);
            }
        }
    }

    private void processScenarioStatusChangeEvent(ScenarioStatusChangeEvent event, boolean updateView)
    {
        Scenario scenarioEvent = event.getScenario();

        // Nothing happens here, not even a status message or an editor notification, when the
        // project or the scenario is missing from the model.
        Project project = getProject(scenarioEvent.getProjectId());
        if (project != null)
        {
            Scenario scenario = project.getScenario(scenarioEvent.getId());
            if (scenario != null)
            {
                scenario.setStatus(scenarioEvent.getStatus());
                scenario.setJobFlowId(scenarioEvent.getJobFlowId());
                // A promoted status copies only the promoted solution name and description,
                // mapping null to the empty string, and leaves objective value, reports and
                // constraint flags as they were. Any other status copies the optimization results
                // from the event and clears both promoted fields.
                if (scenarioEvent.getStatus().isPromoted())
                {
                    String promotedSolutionName = scenarioEvent.getPromotedSolutionName() != null ? scenarioEvent.getPromotedSolutionName() : "";
                    String promotedSolutionDescription = scenarioEvent.getPromotedSolutionDescription() != null ? scenarioEvent.getPromotedSolutionDescription() : "";

                    scenario.setPromotedSolutionName(promotedSolutionName);
                    scenario.setPromotedSolutionDescription(promotedSolutionDescription);
                }
                else
                {
                    scenario.setObjectiveValue(scenarioEvent.getObjectiveValue());
                    scenario.setUpdated(scenarioEvent.getUpdated());
                    scenario.setConstrained(scenarioEvent.isConstrained());
                    scenario.setConstrainedByAggregateConstraints(scenarioEvent.isConstrainedByAggregateConstraints());
                    scenario.setReportsModel(scenarioEvent.getReportsModel());

                    scenario.setPromotedSolutionName("");
                    scenario.setPromotedSolutionDescription("");
                }

                // For an infeasible status the constraint ids sent with the event are marked
                // infeasible in the scenario's constraints model; this runs before the refresh
                // below, so the redraw sees both the status and the marks.
                if (scenarioEvent.getStatus().isInfeasible())
                {
                    int[] infeasibleConstraintIds = event.getInfeasibleConstraintIds();
                    scenario.getConstraintsModel().setConstraintsWithIdsInfeasible(infeasibleConstraintIds);
                }

                if (updateView)
                {
                    // Only the changed scenario's element is refreshed, not the whole tree or
                    // table.
                    treeViewer.refresh(scenario);
                    tableViewer.refresh(scenario);
                }
                
                String name = getCompleteScenarioName(event);
                // Stays empty if the status matches none of the checks below; the empty string is
                // then still passed to the status line.
                String message = "";
                
                // The checks run in this order and the first match chooses the message; each reads
                // the status just copied from the event.
                if (scenario.getStatus().isSubmitted())
                {
                    message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SUBMITTED_SCENARIO_MESSAGE_fmt_txt, new String[]
                        { name });
                    // A submitted scenario also has its objective value cleared to null, after the
                    // values copied above.
                    scenario.setObjectiveValue(null);
                }
                else if (scenario.getStatus().isOptimized())
                {
                    message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_OPT_FINISHED_MESSAGE_fmt_txt, new String[]
                        { name });
                }
                else if (scenario.getStatus().isFailed())
                {
                    message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_OPT_FAILEDMESSAGE_fmt_txt, new String[]
                        { name });
                }
                // the scenario is infeasible
                else if (scenario.getStatus().isInfeasible())
                {
                    message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCENARIO_INFEASIBLE_MESSAGE_fmt_txt, new String[]
                        { name });
                }
                else if (scenario.getStatus().isCanceled())
                {
                    message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_OPT_CANCELLED_MESSAGE_fmt_txt, new String[]
                        { name });
                }
                else if (scenario.getStatus().isUnoptimized())
                {
                    message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SAVED_CHANGES_FOR_SCENARIO_MESSAGE_fmt_txt, new String[]
                        { name });
                }
                else if (scenario.getStatus().isPromoted())
                {
                    message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_PROMOTED_SCENARIO_MESSAGE_fmt_txt, new String[]
                        { name });
                }

                // if the scenario is currently open, notify its editor of the status change
                IEditorPart editor = getScenarioEditor(scenario);
                // The editor is notified after the model holds the new status and results, so it
                // reads the updated scenario.
                if (editor != null)
                {
                    ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
                    scenarioEditor.scenarioStatusChanged();
                }
                
                StatusLineManager.getInstance().displayMessage(message);
            }
        }
    }

    /**
     * Marks the model scenario as scheduled: status, job flow id and update time are copied, while
     * the objective value and reports model are cleared to null. The editor notification and
     * message use the event's scenario, so they happen even when the model lacks the project or
     * scenario.
     */
    private void processScheduledOptimizationEvent(ScheduledOptimizationEvent event, boolean updateView)
    {
        Scenario scenarioEvent = event.getScenario();

        Project project = getProject(scenarioEvent.getProjectId());
        if (project != null)
        {
            Scenario scenario = project.getScenario(scenarioEvent.getId());
            if (scenario != null)
            {
                scenario.setStatus(scenarioEvent.getStatus());
                scenario.setJobFlowId(scenarioEvent.getJobFlowId());
                scenario.setObjectiveValue(null);
                scenario.setUpdated(scenarioEvent.getUpdated());
                scenario.setReportsModel(null);

                if (updateView)
                {
                    treeViewer.refresh(scenario);
                    tableViewer.refresh(scenario);
                }
            }
        }

        // if the scenario is currently open, notify its editor of the status change
        IEditorPart editor = getScenarioEditor(scenarioEvent);
        if (editor != null)
        {
            ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
            scenarioEditor.scenarioStatusChanged();
        }
                
        String name = getCompleteScenarioName(event);
        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCHEDULED_OPT_FOR_SCENARIO_MESSAGE_fmt_txt, new String[]
            { name });
        StatusLineManager.getInstance().displayMessage(message);
    }

    /**
     * Copies the run's status, objective value, update time, reports model and job flow id into
     * the model scenario.
     */
    private void processScheduledOptimizationExecutedEvent(ScheduledOptimizationExecutedEvent event, boolean updateView)
    {
        Scenario scenarioEvent = event.getScenario();

        Project project = getProject(scenarioEvent.getProjectId());
        if (project != null)
        {
            Scenario scenario = project.getScenario(scenarioEvent.getId());
            if (scenario != null)
            {
                scenario.setStatus(scenarioEvent.getStatus());
                scenario.setObjectiveValue(scenarioEvent.getObjectiveValue());
                scenario.setUpdated(scenarioEvent.getUpdated());
                scenario.setReportsModel(scenarioEvent.getReportsModel());
                scenario.setJobFlowId(scenarioEvent.getJobFlowId());
                // Promoted solution name and description are overwritten only when the event
                // carries a non-empty value, so a promoted name already stored survives an
                // execution that reports none.
                if (!StringUtil.isEmpty(scenarioEvent.getPromotedSolutionName()))
                {
                    scenario.setPromotedSolutionName(scenarioEvent.getPromotedSolutionName());
                }
                if (!StringUtil.isEmpty(scenarioEvent.getPromotedSolutionDescription()))
                {
                    scenario.setPromotedSolutionDescription(scenarioEvent.getPromotedSolutionDescription());
                }

                if (updateView)
                {
                    treeViewer.refresh(scenario);
                    tableViewer.refresh(scenario);
                }
            }
        }

        // if the scenario is currently open, notify its editor of the status change
        IEditorPart editor = getScenarioEditor(scenarioEvent);
        if (editor != null)
        {
            ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
            scenarioEditor.scenarioStatusChanged();
        }                
                
        String name = getCompleteScenarioName(event);
        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCHEDULED_OPT_EXECED_MESSAGE_fmt_txt, new String[]
            { name });
        StatusLineManager.getInstance().displayMessage(message);
    }

    /**
     * Restores status, objective value, update time and reports model from the event, and clears
     * the job flow id to the empty string.
     */
    private void processCanceledScheduledOptimizationEvent(CanceledScheduledOptimizationEvent event, boolean updateView)
    {
        Scenario scenarioEvent = event.getScenario();

        Project project = getProject(scenarioEvent.getProjectId());
        if (project != null)
        {
            Scenario scenario = project.getScenario(scenarioEvent.getId());
            if (scenario != null)
            {
                scenario.setStatus(scenarioEvent.getStatus());
                scenario.setObjectiveValue(scenarioEvent.getObjectiveValue());
                scenario.setUpdated(scenarioEvent.getUpdated());
                scenario.setReportsModel(scenarioEvent.getReportsModel());
                scenario.setJobFlowId("");

                if (updateView)
                {
                    treeViewer.refresh(scenario);
                    tableViewer.refresh(scenario);
                }
            }
        }

        // if the scenario is currently open, notify its editor of the status change
        IEditorPart editor = getScenarioEditor(scenarioEvent);
        if (editor != null)
        {
            ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
            scenarioEditor.scenarioStatusChanged();
        }                
        
        String name = getCompleteScenarioName(event);
        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CANCELLED_SCHEDULED_OPT_MESSAGE_fmt_txt, new String[]
            { name });
        StatusLineManager.getInstance().displayMessage(message);
    }

    /**
     * Clears the promoted solution name and description on the model scenario; unlike the other
     * scenario handlers it shows no status message and notifies no editor.
     */
    private void processPromoteFailedEvent(PromoteFailedEvent event, boolean updateView)
    {
        Scenario scenarioEvent = event.getScenario();

        Project project = getProject(scenarioEvent.getProjectId());
        if (project != null)
        {
            Scenario scenario = project.getScenario(scenarioEvent.getId());
            if (scenario != null)
            {
                scenario.setPromotedSolutionName("");
                scenario.setPromotedSolutionDescription("");

                if (updateView)
                {
                    treeViewer.refresh(scenario);
                    tableViewer.refresh(scenario);
                }
            }
        }
    }

    private void processPreferredScenarioAssignedEvent(PreferredScenarioAssignedEvent event, boolean updateView)
    {
        PreferredScenarioAssignment preferredScenarioAssignment = event.getPreferredScenarioAssignment();

        // Preferred status is set per input data: every scenario of every model project using the
        // assignment's input data is set true or false. Example: projects A and B both use input
        // data 7; assigning scenario 12 sets scenario 12 true and every other scenario in A and B
        // false.
        for (int i = 0; i < model.size(); i++)
        {
            Project project = (Project) model.get(i);
            if (project.getInputDataId() == preferredScenarioAssignment.getInputDataId())
            {
                List scenarios = project.getScenarios();
                for (int j = 0; j < scenarios.size(); j++)
                {
                    Scenario scenario = (Scenario) scenarios.get(j);
                    if (scenario.getId() == preferredScenarioAssignment.getScenarioId())
                    {
                        // this is the preferred scenario
                        scenario.setPreferredScenario(true);
                    }
                    else
                    {
                        // not the preferred scenario anymore
                        scenario.setPreferredScenario(false);
                    }

                    // update the title to reflect whether it is the preferred scenario
                    IEditorPart editor = getScenarioEditor(scenario.getId());
                    if (editor != null)
                    {
                        ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
                        scenarioEditor.updateTitle();
                    }
                }
            }
        }

        // processEvent forces updateView true for preferred scenario events, so this refresh
        // happens even under the display-my-projects filter.
        if (updateView)
        {
            treeViewer.refresh();
            tableViewer.refresh();
        }

        // if the currently selected scenario was just assigned as the preferred scenario 
        IStructuredSelection selection = projectsView.getSelection();
        // Only a single selected Scenario whose id equals the assigned one changes the actions; a
        // multi-selection, a selected project or another scenario leaves them as they were.
        if ((selection.size() == 1) && (selection.getFirstElement() instanceof Scenario))
        {
            Scenario selectedScenario = (Scenario) selection.getFirstElement();
            if (selectedScenario.getId() == preferredScenarioAssignment.getScenarioId())
            {
                // The toggle runs on a new thread that blocks in syncExec until the UI thread runs
                // the runnable; when processEvent itself runs on the UI thread, the actions change
                // only after this handler has returned.
                Thread updatePreferredScenarioActionsThread = new Thread()
                {
                    public void run()
                    {
                        Display.getDefault().syncExec(new Runnable()
                        {
                            public void run()
                            {
                                // Disable Assign preferred scenario Action
                                assignPreferredScenarioAction.setEnabled(false);

                                // Enable Unassign preferred scenario Action
                                unAssignPreferredScenarioAction.setEnabled(true);
                            }
                        });
                    }
                };

                updatePreferredScenarioActionsThread.start();
            }
        }

        int inputDataId = preferredScenarioAssignment.getInputDataId();
        // An open input data editor for the same input data receives the assignment object itself.
        IEditorPart editor = getProjectInputDataEditor(inputDataId);
        if (editor != null)
        {
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            projectInputDataEditor.preferredScenarioAssignmentNotification(preferredScenarioAssignment);
        }
        
        String owner = preferredScenarioAssignment.getOwner();
        String projectName = preferredScenarioAssignment.getProjectName();
        String scenarioName = preferredScenarioAssignment.getScenarioName();
        String optimizationGroupName = preferredScenarioAssignment.getOptimizationGroupName();
    
        // All message arguments come from the assignment, not the model: the
        // "(owner/project/scenario)" name and the optimization group name.
        String name = getCompleteScenarioName(owner, projectName, scenarioName);
        String[] parameters = new String[]
        { name, optimizationGroupName };        
        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_PREFERRED_SCENARIO_ASSIGNED_MESSAGE_fmt_txt, parameters);
        StatusLineManager.getInstance().displayMessage(message);
    }

    private void processPreferredScenarioUnAssignedEvent(PreferredScenarioUnAssignedEvent event, boolean updateView)
    {
        PreferredScenarioAssignment unAssignedPreferredScenarioAssignment = event.getPreferredScenarioAssignment();

        // Only the scenario whose id matches is set false; the break ends the search inside one
        // project, while the outer loop still visits every other project on the same input data.
        for (int i = 0; i < model.size(); i++)
        {
            Project project = (Project) model.get(i);
            if (project.getInputDataId() == unAssignedPreferredScenarioAssignment.getInputDataId())
            {
                List scenarios = project.getScenarios();
                for (int j = 0; j < scenarios.size(); j++)
                {
                    Scenario scenario = (Scenario) scenarios.get(j);
                    if (scenario.getId() == unAssignedPreferredScenarioAssignment.getScenarioId())
                    {
                        // not the preferred scenario anymore
                        scenario.setPreferredScenario(false);

                        // update the title to indicate that it is not the preferred scenario anymore 
                        IEditorPart editor = getScenarioEditor(scenario.getId());
                        if (editor != null)
                        {
                            ScenarioEditor scenarioEditor = (ScenarioEditor) editor;
                            scenarioEditor.updateTitle();
                        }

                        break;
                    }
                }
            }
        }

        // As with assignment, processEvent forces updateView true for this event type.
        if (updateView)
        {
            treeViewer.refresh();
            tableViewer.refresh();
        }

        // if the currently selected scenario was just unassigned as the preferred scenario 
        IStructuredSelection selection = projectsView.getSelection();
        if ((selection.size() == 1) && (selection.getFirstElement() instanceof Scenario))
        {
            Scenario selectedScenario = (Scenario) selection.getFirstElement();
            if (selectedScenario.getId() == unAssignedPreferredScenarioAssignment.getScenarioId())
            {
                // The reverse of the assignment toggle: assign is enabled and unassign disabled,
                // again from a new thread that waits in syncExec.
                Thread updatePreferredScenarioActionsThread = new Thread()
                {
                    public void run()
                    {
                        Display.getDefault().syncExec(new Runnable()
                        {
                            public void run()
                            {
                                // Enable Assign preferred scenario Action
                                assignPreferredScenarioAction.setEnabled(true);

                                // Disable Unassign preferred scenario Action
                                unAssignPreferredScenarioAction.setEnabled(false);
                            }
                        });
                    }
                };

                updatePreferredScenarioActionsThread.start();
            }
        }

        int inputDataId = unAssignedPreferredScenarioAssignment.getInputDataId();
        IEditorPart editor = getProjectInputDataEditor(inputDataId);
        if (editor != null)
        {
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            // The open input data editor for this input data receives the unassignment object
            // itself.
            projectInputDataEditor.preferredScenarioUnAssignmentNotification(unAssignedPreferredScenarioAssignment);
        }        
        
        String owner = unAssignedPreferredScenarioAssignment.getOwner();
        String projectName = unAssignedPreferredScenarioAssignment.getProjectName();
        String scenarioName = unAssignedPreferredScenarioAssignment.getScenarioName();
        String optimizationGroupName = unAssignedPreferredScenarioAssignment.getOptimizationGroupName();
            
        String name = getCompleteScenarioName(owner, projectName, scenarioName);
        String[] parameters = new String[]
        { name, optimizationGroupName };                
        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_PREFERRED_SCENARIO_UNASSIGNED_MESSAGE_fmt_txt, parameters);
        StatusLineManager.getInstance().displayMessage(message);
    }

    // an input data refresh was submitted; report it and update the statuses in the view
    private void processRefreshingInputDataEvent(RefreshingInputDataEvent event)
    {
        InputData eventInputData = event.getInputData();

        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SUBMITTED_REFRESH_INPUT_DATA_MESSAGE_fmt_txt, new String[]
            { eventInputData.getName() });
        StatusLineManager.getInstance().displayMessage(message);

        // The message uses the event's input data name; the status update then reaches every
        // project on it, the viewers and any open editor.
        updateInputDataStatus(eventInputData);
    }

    // an optimization group refresh was submitted; report it and update the statuses in the view
    private void processRefreshingOptimizationGroupEvent(RefreshingOptimizationGroupEvent event)
    {
        InputData eventInputData = event.getInputData();

        String message = MessageFormat.format(Messages.OptimizationGroupViewEventHandler_SUBMITTED_REFRESH_OPTIMIZATION_GROUP_MESSAGE_fmt_txt, new String[]
            { eventInputData.getName() });
        StatusLineManager.getInstance().displayMessage(message);

        updateInputDataStatus(eventInputData);
    }

    /**
     * Copies the input data's status onto every model project with that input data id, whoever
     * owns it, refreshes both viewers in full and passes the same InputData to an open input data
     * editor.
     */
    private void updateInputDataStatus(InputData inputData)
    {
        for (int i = 0; i < model.size(); i++)
        {
            Project project = (Project) model.get(i);
            if (project.getInputDataId() == inputData.getId())
            {
                project.setInputDataStatus(inputData.getStatus());
            }
        }

        treeViewer.refresh();
        tableViewer.refresh();

        // if there is a project input data editor for the input data, update its status
        IEditorPart editor = getProjectInputDataEditor(inputData.getId());
        if (editor != null)
        {
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            projectInputDataEditor.updateInputDataStatus(inputData);
        }
    }

    private void processDeletedCampaignGroupEvent(DeletedCampaignGroupEvent event)
    {
        int inputDataId = event.getInputDataId();
        String campaignGroupName = event.getCampaignGroupName();

        String message = MessageFormat.format(Messages.OptimizationGroupViewEventHandler_DELETED_CAMPAIGN_GROUP_MESSAGE_fmt_txt, new String[]
            { campaignGroupName });
        StatusLineManager.getInstance().displayMessage(message);

        // Every project on that input data is marked CAMPAIGN_GROUP_DELETED, whoever owns it,
        // before the full refresh.
        for (int i = 0; i < model.size(); i++)
        {
            Project project = (Project) model.get(i);
            if (project.getInputDataId() == inputDataId)
            {
                project.setInputDataType(InputDataType.CAMPAIGN_GROUP_DELETED);
            }
        }

        treeViewer.refresh();
        tableViewer.refresh();

        // if scenario is selected and it is in the optimization group whose campaign group was deleted, then disable the promote scenario button.
        if (Session.getInstance().getUser().getUserApplicationActions().isGrantedPromoteScenario())
        {
            // Runs only for users granted promote, reads the table viewer's selection rather than
            // projectsView's, and acts only when exactly one Scenario is selected and it uses the
            // affected input data.
            IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
            if ((selection.size() == 1) && (selection.getFirstElement() instanceof Scenario))
            {
                Scenario selectedScenario = (Scenario) selection.getFirstElement();
                if (selectedScenario.getInputDataId() == inputDataId)
                {
                    // As with the preferred scenario actions, the promote action is changed from a
                    // new thread that waits in syncExec.
                    Thread disableScenarioActions = new Thread()
                    {
                        public void run()
                        {
                            Display.getDefault().syncExec(new Runnable()
                            {
                                public void run()
                                {
                                    // disable the Promote action
                                    promoteAction.setEnabled(false);
                                }
                            });
                        }
                    };
                    disableScenarioActions.start();
                }
            }
        }

        // update the open project input editor
        IEditorPart editor = getProjectInputDataEditor(inputDataId);
        if (editor != null)
        {
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            // The open editor receives the same CAMPAIGN_GROUP_DELETED type that the model
            // projects now carry.
            projectInputDataEditor.updateInputDataType(InputDataType.CAMPAIGN_GROUP_DELETED);
        }
    }

    private void processRefreshedInputDataEvent(RefreshedInputDataEvent event)
    {
        // The message uses the new input data's name; the model, editor and alert work is shared
        // with the optimization group variant through processInputDataRefreshed.
        CreateRefreshInputDataResult result = event.getRefreshInputDataResult();
        InputData eventInputData = result.getNewInputData();

        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_REFRESHED_INPUT_DATA_MESSAGE_fmt_txt, new String[]
            { eventInputData.getName() });
        StatusLineManager.getInstance().displayMessage(message);

        processInputDataRefreshed(result, event.getNameOfUserThatRefreshed());
    }

    private void processRefreshedOptimizationGroupEvent(RefreshedOptimizationGroupEvent event)
    {
        CreateRefreshInputDataResult result = event.getRefreshInputDataResult();
        InputData eventInputData = result.getNewInputData();

        // Differs from processRefreshedInputDataEvent only in the message text; both pass the
        // result and the refreshing user's name on to processInputDataRefreshed.
        String message = MessageFormat.format(Messages.OptimizationGroupViewEventHandler_PROCESSED_REFRESH_INPUT_DATA_MESSAGE_fmt_txt, new String[]
            { eventInputData.getName() });
        StatusLineManager.getInstance().displayMessage(message);

        processInputDataRefreshed(result, event.getNameOfUserThatRefreshed());
    }

    // update the refreshed input data, i.e. update the status, scheduled for refresh, etc, in the model, and the editor if open.
    // Also display an alert dialog about the refresh if there are projects/scenarios referencing the refreshed input data.
    private void processInputDataRefreshed(CreateRefreshInputDataResult result, String nameOfUserThatRefreshed)
    {
        // Projects are matched against the id of the new input data in the result, so only
        // projects whose input data id equals that id are updated.
        InputData eventInputData = result.getNewInputData();

        // Collects each matching project that has at least one scenario, whoever owns it; this
        // list is what the alert dialog receives.
        ArrayList projects = new ArrayList();

        for (int i = 0; i < model.size(); i++)
        {
            // model contains all projects and scenarios (even if there's a filter on display)
            Project project = (Project) model.get(i);
            if (project.getInputDataId() == eventInputData.getId())
            {
                // The scheduled flag and status are set on every matching project, even one with
                // no scenarios, though only those with scenarios enter the list.
                project.setInputDataScheduledForRefresh(eventInputData.isScheduled());
                project.setInputDataStatus(eventInputData.getStatus());

                if (project.getScenarios().isEmpty() == false)
                {
                    projects.add(project);
                }
            }
        }

        treeViewer.refresh();
        tableViewer.refresh();

        // if there is a project input data editor for the input data, update its status and mark the refresh as completed
        IEditorPart editor = getProjectInputDataEditor(eventInputData.getId());
        if (editor != null)
        {
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            projectInputDataEditor.updateInputDataStatus(eventInputData);
            // The status is pushed to the editor before the refresh is marked completed on it.
            projectInputDataEditor.updateRefreshCompleted(eventInputData);
        }

        // the successful input data refresh affected projects of the current user that have scenarios
        if ((!result.isProcessFailedInMO()) && (!result.isContainsErrors()) && isInputDataUsedByCurrentUser(eventInputData.getId()))
        {
            // Example: a result with isProcessFailedInMO and isContainsErrors both false, where
            // the session user owns a project with scenarios on this input data, opens the dialog
            // with every collected project, other users' included. If the user owns no such
            // project, no dialog appears even though the model and viewers were updated.
            AlertRefreshMessageDialog dialog = new AlertRefreshMessageDialog(Display.getCurrent().getActiveShell(), nameOfUserThatRefreshed, eventInputData.getName(), projects);
            dialog.open();
        }
    }

    /**
     * Copies the scheduled flag and status onto each project on this input data, refreshes both
     * viewers and updates an open input data editor; unlike a completed refresh, no dialog is
     * shown and the editor is not marked completed.
     */
    private void processScheduledRefreshInputDataEvent(ScheduleRefreshInputDataEvent event)
    {
        InputData eventInputData = event.getInputData();

        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_SCHEDULED_INPUT_DATA_REFRESH_MESSAGE_fmt_txt, new String[]
            { eventInputData.getName() });
        StatusLineManager.getInstance().displayMessage(message);

        for (int i = 0; i < model.size(); i++)
        {
            Project project = (Project) model.get(i);
            if (project.getInputDataId() == eventInputData.getId())
            {
                project.setInputDataScheduledForRefresh(eventInputData.isScheduled());
                project.setInputDataStatus(eventInputData.getStatus());
            }
        }

        treeViewer.refresh();
        tableViewer.refresh();

        // if there is a project input data editor for the input data, update its status
        IEditorPart editor = getProjectInputDataEditor(eventInputData.getId());
        if (editor != null)
        {
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            projectInputDataEditor.updateInputDataStatus(eventInputData);
        }
    }

    /**
     * Same steps as scheduling: the scheduled flag and status are copied from the event's input
     * data as they stand, so that input data alone decides what the views and editor show.
     */
    private void processCancelScheduledRefreshInputDataEvent(CancelScheduledRefreshEvent event)
    {
        InputData eventInputData = event.getInputData();

        String message = MessageFormat.format(Messages.ProjectViewsEventHandler_PROJECT_VIEWS_EVNT_HNDLR_CANCELLED_SCHEDULED_REFRESH_MESSAGE_fmt_txt, new String[]
            { eventInputData.getName() });
        StatusLineManager.getInstance().displayMessage(message);

        for (int i = 0; i < model.size(); i++)
        {
            Project project = (Project) model.get(i);
            if (project.getInputDataId() == eventInputData.getId())
            {
                project.setInputDataScheduledForRefresh(eventInputData.isScheduled());
                project.setInputDataStatus(eventInputData.getStatus());
            }
        }

        treeViewer.refresh();
        tableViewer.refresh();

        // if there is a project input data editor for the input data, update its status
        IEditorPart editor = getProjectInputDataEditor(eventInputData.getId());
        if (editor != null)
        {
            ProjectInputDataEditor projectInputDataEditor = (ProjectInputDataEditor) editor;
            projectInputDataEditor.updateInputDataStatus(eventInputData);
        }
    }

    // is this input data used by the current user's projects?
    private boolean isInputDataUsedByCurrentUser(int inputDataId)
    {
        // True only when a project owned by the session user, matched by user id, uses this input
        // data and has at least one scenario; the first such project ends the search. Projects of
        // other users and projects without scenarios never count.
        boolean inputDataUsedByCurrentUser = false;
        int userId = Session.getInstance().getUser().getUserId();

        for (int i = 0; i < model.size(); i++)
        {
            Project project = (Project) model.get(i);
            if ((project.getUserId() == userId) && (project.getInputDataId() == inputDataId))
            {
                // project contains scenarios
                if (!project.getScenarios().isEmpty())
                {
                    inputDataUsedByCurrentUser = true;
                    break;
                }
            }
        }

        return inputDataUsedByCurrentUser;
    }

    // get the projects with scenarios using the affected input data.
    private List getProjectsAffectByInputDataRefresh(int inputDataId)
    {
        ArrayList projects = new ArrayList();

        for (int i = 0; i < model.size(); i++)
        {
            Project project = (Project) model.get(i);
            if (project.getInputDataId() == inputDataId)
            {
                // project contains scenarios
                if (!project.getScenarios().isEmpty())
                {
                    projects.add(project);
                }
            }
        }

        return projects;
    }

    
    // returns the project's owner and name in parantheses, such as "(owner/project)".
    private String getCompleteProjectName(Project project)
    {
        // A null project gives the empty string instead of a formatted name.
        String name = "";

        if (project != null)
        {
            name = getCompleteProjectName(project.getOwner(), project.getName());
        }

        return name;
    }

    // returns the project's owner and name in parantheses, such as "(owner/project)".
    private String getCompleteProjectName(String owner, String projectName)
    {
        // String concatenation turns a null owner or name into the text "null", so a null owner
        // with project "P" gives "(null/P)".
        String name = "(" + owner + "/" + projectName + ")";
        
        return name;        
    }

    // returns the scenario's owner, project's name, and scenario's name in parantheses, such as "(owner/project/scenario)".
    private String getCompleteScenarioName(Scenario scenario)
    {
        String name = "";

        if (scenario != null)
        {
            // Prefers the scenario's own project reference and falls back to a model lookup by
            // project id. If neither yields a project, owner and project name are empty, so
            // scenario "S1" gives "(//S1)".
            Project project = scenario.getProject() != null ? scenario.getProject() : getProjectFromModel(scenario.getProjectId());

            String owner = project != null ? project.getOwner() : "";
            String projectName = project != null ? project.getName() : "";
            String scenarioName = scenario.getName(); 
            
            name = getCompleteScenarioName(owner, projectName, scenarioName);  
        }

        return name;
    }

    // returns the scenario's owner, project's name, and scenario's name in parantheses, such as "(owner/project/scenario)".
    private String getCompleteScenarioName(ScenarioEvent event)
    {
        // Owner and project name come from the event itself, while the scenario name comes from
        // the event's scenario.
        return getCompleteScenarioName(event.getOwner(), event.getProjectName(), event.getScenario().getName());
    }

    // returns the scenario's owner, project's name, and scenario's name in parantheses, such as "(owner/project/scenario)".
    private String getCompleteScenarioName(String owner, String projectName, String scenarioName)
    {
        // Example: owner "owner1", project "P" and scenario "S1" give "(owner1/P/S1)"; a null part
        // appears as "null".
        String name = "(" + owner + "/" + projectName + "/" + scenarioName + ")";
        
        return name;        
    }

    /**
     * Sets the viewer's selection if the selection is not empty.
     *
     * @param viewer
     *            the viewer to set the selection
     * @param selection
     *            the selection
     */
    private void setViewerSelection(StructuredViewer viewer, ISelection selection)
    {
        if (!selection.isEmpty())
        {
            boolean reveal = true;
            viewer.setSelection(selection, reveal);
        }
    }

    private Project getProjectFromModel(int projectId)
    {
        Project project = null;

        // Linear search by project id that returns the first match, or null when the list holds
        // none.
        for (int i = 0; i < model.size(); i++)
        {
            Project temp = (Project) model.get(i);
            if (temp.getId() == projectId)
            {
                project = temp;
                break;
            }
        }

        return project;
    }

    /**
     * Gets the ScenarioEditor for the scenario that has the given scenarioId.
     *
     * @param scenarioId
     *            the id for the scenario that the scenario editor is for.
     * @return the ScenarioEditor instance (if it has been opened), otherwise null.
     */
    private IEditorPart getScenarioEditor(int scenarioId)
    {
        // Wraps the id in an otherwise empty Scenario so the Scenario overload can build an editor
        // input for findEditor.
        Scenario scenario = new Scenario();
        scenario.setId(scenarioId);

        return getScenarioEditor(scenario);
    }

    /**
     * Gets the ScenarioEditor for the scenario.
     *
     * @param scenario
     *            the scenario that the scenario editor is for.
     * @return the ScenarioEditor instance (if it has been opened), otherwise null.
     */
    private IEditorPart getScenarioEditor(Scenario scenario)
    {
        ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
        // findEditor compares editor inputs, so this finds an editor only when the new
        // ScenarioEditorModel equals that editor's input; null means no such editor is open.
        IEditorPart editor = workbenchPage.findEditor(inputModel);

        return editor;
    }

    private IEditorPart getProjectInputDataEditor(int inputDataId)
    {
        ProjectInputDataEditorModel inputModel = new ProjectInputDataEditorModel(inputDataId);
        // Same lookup for input data editors: a fresh ProjectInputDataEditorModel built from the
        // id is compared against open editors' inputs, and null means none is open.
        IEditorPart editor = workbenchPage.findEditor(inputModel);

        return editor;
    }

    private boolean isFilterAllProjects() throws Exception
    {
        // True when the display-my-projects preference is off, meaning all users' projects are
        // shown; an exception from the preference lookup propagates to processEvent's catch.
        return !UserPreferences.getInstance().getUIPreferences().isDisplayMyProjects();
    }

    private boolean isEventCreatedBySessionUser(UserSpecificEvent event)
    {
        // Compares the session user's id with the event's owner id; processEvent uses it to let
        // the session user's own events refresh the viewers even under a filter.
        return Session.getInstance().getUser().getUserId() == event.getEventOwnerId();
    }

    private Project getProject(int projectId)
    {
        Project project = null;

        // Linear search by project id; the first match wins and null is returned when none
        // matches, which every caller checks before using the result.
        for (int i = 0; i < model.size(); i++)
        {
            Project temp = (Project) model.get(i);
            if (temp.getId() == projectId)
            {
                // found the project. stop
                project = temp;
                break;
            }
        }

        return project;
    }

    private void removeProject(Project project)
    {
        // Removes only the first project whose id matches the given project's; the break right
        // after remove stops the loop before the shifted indices are read.
        for (int i = 0; i < model.size(); i++)
        {
            Project temp = (Project) model.get(i);
            if (temp.getId() == project.getId())
            {
                // found the project. remove it from the model.
                model.remove(i);
                break;
            }
        }

    }
}
