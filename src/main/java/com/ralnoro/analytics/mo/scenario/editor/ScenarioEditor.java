/*
 * Eclipse editor for one optimization scenario. A tree on the left picks which of several stacked
 * panels is shown on the right: measures, suppression rules, objective, constraints, contact
 * policies, blocking contact policies, summary, and optional report panels. init keeps the
 * editor-input scenario, fetches a second Scenario object (dbScenario) that every panel edits, and
 * decides read-only mode; createPartControl then builds the tree and panels from that state, so
 * init must run first. Each panel is given this editor as its observer, and propertyChanged marks
 * the editor dirty. After a save or a status change, createScenarioPanels disposes and rebuilds
 * every panel, the input scenario is updated from dbScenario, and the tree selection decides which
 * new panel is put on top.
 */
package com.ralnoro.analytics.mo.scenario.editor;

import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataRefreshInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.moma.MOMATask;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.views.ProjectsView;
import com.ralnoro.analytics.mo.scenario.blockingcontactpolicies.BlockingContactPoliciesScrolledComposite;
import com.ralnoro.analytics.mo.scenario.constraints.ConstraintsScrolledComposite;
import com.ralnoro.analytics.mo.scenario.contactpolicies.ContactPoliciesScrolledComposite;
import com.ralnoro.analytics.mo.scenario.measures.MeasuresScrolledComposite;
import com.ralnoro.analytics.mo.scenario.objective.ScenarioObjectiveScrolledComposite;
import com.ralnoro.analytics.mo.scenario.summary.ScenarioSummaryScrolledComposite;
import com.ralnoro.analytics.mo.scenario.suppressionrules.SuppressionRulesScrolledComposite;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Implements ISaveablePart2 so the workbench calls promptToSaveOnClose for the save-on-close
 * question instead of showing its own prompt.
 */
public class ScenarioEditor extends EditorPart implements IPropertyChangeObserver, ISaveablePart2 {
    /**
     * Localized texts taken from Messages and kept as public constants; the ROI and objective ones
     * are not read anywhere in this class.
     */
    public static final String ROI_NUMERATOR_REQUIRED_WHEN_DENOMINATOR_SELECTED = Messages.ScenarioObjectiveComposite_ROI_NUMERATOR_REQUIRED_WHEN_DENOMINATOR_SELECTED_txt;
    public static final String ROI_DENOMINATOR_REQUIRED_WHEN_NUMERATOR_SELECTED = Messages.ScenarioObjectiveComposite_ROI_DENOMINATOR_REQUIRED_WHEN_NUMERATOR_SELECTED_txt;

    public static final String _1_HAS_BEEN_MODIFIED_SAVE_CHANGES = Messages.ScenarioEditor_SCENARIO_EDITOR_SAVE_DIALOG_MESSAGE_fmt_txt;
    public static final String SAVE_RESOURCE = Messages.ScenarioEditor_SCENARIO_EDITOR_SAVE_DIALOG_TITLE_txt;
    public static final String YOU_NEED_TO_CREATE_AT_LEAST_ONE_PROJECT_BEFORE_YOU_CAN_PERFORM_A_SAVE_SCENARIO_AS = Messages.ScenarioEditor_SCENARIO_EDITOR_SAVE_MESSAGE_txt;
    public static final String CANNOT_SAVE_SCENARIO_AS = Messages.ScenarioEditor_SCENARIO_EDITOR_SAVE_TITLE_txt;

    public static final String OBJECTIVE_LABEL = Messages.ScenarioSummaryStyledText_OBJECTIVE_txt;
    public static final String VALUE_IS_INVALID_MESSAGE = Messages.GenericMessage_DYNAMIC_INVALID_fmt_txt;
    public static final String OBJECTIVE_MEASURE_IS_REQUIRED_MESSAGE = Messages.ScenarioObjectiveComposite_MISSING_OBJECTIVE_MEASURE_txt;
    public static final String MISSING_SECONDARY_OBJECTIVE_MEASURE = Messages.ScenarioObjectiveComposite_MISSING_SECONDARY_OBJECTIVE_MEASURE_txt;

    /**
     * Title and message pairs for the dialogs doSave and doSaveAs show when a save must be refused
     * because of an optimization, MOMA task or input-data refresh.
     */
    public static final String CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_TITLE = Messages.ScenarioEditor_CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_TITLE_txt;
    public static final String CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_MESSAGE = Messages.ScenarioEditor_CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_MESSAGE_txt;
    public static final String CANNOT_SAVE_SCENARIO_OPTIMIZATION_IN_PROGRESS_TITLE = Messages.ScenarioEditor_CANNOT_SAVE_SCENARIO_OPTIMIZATION_IN_PROGRESS_TITLE_txt;
    public static final String CANNOT_SAVE_SCENARIO_OPTIMIZATION_IN_PROGRESS_MESSAGE = Messages.ScenarioEditor_CANNOT_SAVE_SCENARIO_OPTIMIZATION_IN_PROGRESS_MESSAGE_txt;

    /**
     * Editor id that openScenarioEditor passes to the workbench page when Save As opens the new
     * scenario in a fresh editor of this same kind.
     */
    public static final String ID = "com.ralnoro.analytics.mo.scenario.editor";

    private ScenarioPartsTreeViewer scenarioPartsTreeViewer;
    /**
     * The editor-input scenario; after a save its fields are overwritten from dbScenario, and it
     * is the object handed to the projects view.
     */
    private Scenario scenario;
    /**
     * Working copy that every panel edits and that doSave persists; it is replaced by the object
     * saveScenario returns, which is why the panels are rebuilt after each save.
     */
    private Scenario dbScenario;
    /**
     * Read-only mode passed to every panel when it is built; it changes only in init and
     * scenarioStatusChanged, and a new value takes effect only after createScenarioPanels runs
     * again.
     */
    private boolean isReadOnly;
    /**
     * Result of isInputDataContainsHouseholds, computed once in init and handed to the constraints
     * panel each time it is rebuilt.
     */
    private boolean inputDataContainsHouseholds;
    /**
     * Dirty flag behind isDirty: propertyChanged sets it, and a successful save or Save As clears
     * it.
     */
    private boolean isPageModified;
    /**
     * Decides which panel is visible; its topControl is compared against the panel fields in
     * updateScenarioPartSelection, so it must always point at a current panel or be null.
     */
    private StackLayout stackLayout;
    private Composite scenarioComposites;
    private MeasuresScrolledComposite measuresScrolledComposite;
    private SuppressionRulesScrolledComposite suppressionRulesScrolledComposite;
    private ScenarioObjectiveScrolledComposite objectiveScrolledComposite;
    private ConstraintsScrolledComposite constraintsScrolledComposite;
    private ContactPoliciesScrolledComposite contactPolicyScrolledComposite;
    private BlockingContactPoliciesScrolledComposite blockingContactPolicyScrolledComposite;
    private ScenarioSummaryScrolledComposite summaryScrolledComposite;
    /**
     * Report panels are built only for optimized or promoted scenarios that have a reports model;
     * otherwise each of these seven fields stays null.
     */
    private ReportScrolledComposite agentCapacityTableReportScrolledComposite;
    private ReportScrolledComposite constraintSummaryTableReportScrolledComposite;
    private ReportScrolledComposite objectiveSummaryTableReportScrolledComposite;
    private ReportScrolledComposite offerSummaryTableReportScrolledComposite;
    private ReportScrolledComposite offerSummaryGraphReportScrolledComposite;
    private ReportScrolledComposite sensitivityAnalysisGraphReportScrolledComposite;
    private ReportScrolledComposite rangeAnalysisGraphReportScrolledComposite;
    /**
     * Created once in init and reused by every rebuild, so table sort settings survive when the
     * panels are disposed and created again.
     */
    private ScenarioPanelsTableSortingPreferences tableSortingPreferences;

    /**
     * Ctor
     */
    public ScenarioEditor() {
    }

    /**
     * The <code>ScenarioEditor</code> implementation of this
     * <code>IEditorPart</code> method sets its site and input and the
     * name to the name of the input element.
     */
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        // setInput must come before setPartName, because getValue reads the name through
        // getEditorInput.
        setSite(site);
        setInput(input);
        setPartName(getValue());
        // The cast throws ClassCastException if the workbench opens this editor with any input
        // other than ScenarioEditorModel.
        this.scenario = ((ScenarioEditorModel) input).getScenario();
        this.tableSortingPreferences = new ScenarioPanelsTableSortingPreferences();
        // Ids are compared with ==, so this holds only when both are the same primitive value; for
        // example, owner 7 and session user 7 give true, owner 7 and user 9 give false.
        boolean userOwnsScenario = (scenario.getOwnerId() == Session.getInstance().getUser().getUserId());
        // Read-only if the user is not the owner or the scenario is submitted, promoted or
        // scheduled. For example, an owner editing an unscheduled scenario that is neither
        // submitted nor promoted gets editable panels, while the same owner gets read-only panels
        // once it is scheduled.
        this.isReadOnly = !userOwnsScenario
                || scenario.getStatus().isSubmitted()
                || scenario.getStatus().isPromoted()
                || scenario.isScheduled();

        // Fetches the separate Scenario that all panels edit; the input scenario is kept only for
        // its identity, project and the fields copied back after a save.
        dbScenario = ScenarioRunnableTasks.retrieveDbScenario(getSite().getShell(), scenario);

        // The project is copied from the input scenario onto the fetched object, and doSave
        // repeats this after every saveScenario call.
        dbScenario.setProject(scenario.getProject());

        // The input scenario receives the fetched reports model, because scenarioStatusChanged
        // decides on report nodes from scenario.getReportsModel().
        scenario.setReportsModel(dbScenario.getReportsModel());

        // Needs the input data id, so it runs after the scenario is read; a failed lookup yields
        // false rather than stopping init.
        inputDataContainsHouseholds = isInputDataContainsHouseholds(scenario.getInputDataId());
    }

    /*********************************************************
     * Interface methods implementation
     *********************************************************/
    @Override
    public void propertyChanged() {
        // Uses objectiveScrolledComposite and summaryScrolledComposite, so it is valid only after
        // createPartControl has built the panels.
        try {
            // The dirty state is read before the flag is set, so that PROP_DIRTY is fired only on
            // the first change; later edits on an already dirty editor send no notice.
            boolean wasDirty = this.isDirty();
            this.isPageModified = true;
            //fire property change only if the page was not dirty.
            if (!wasDirty) firePropertyChange(IEditorPart.PROP_DIRTY);
            // Lets the objective panel react to edits made in other panels, and brings the summary
            // up to date, on every change and not only the first one.
            objectiveScrolledComposite.modelWasUpdated();
            summaryScrolledComposite.refresh();
        } catch (MOException e) {
            // An MOException from either panel refresh is shown in an error dialog; the dirty flag
            // is already set at that point and stays set.
            String title = CommonMessages.ERROR_DIALOG_TITLE;
            String message = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED,
                    new String[] {e.toString()});
            MessageDialog.openError(getSite().getShell(), title, message);
        }
    }

    @Override
    public boolean isDirty() {
        return isPageModified;
    }

    @Override
    public void doSave(IProgressMonitor monitor) {
        try {

            // Asks the scenario service about dbScenario's id; a running optimization blocks the
            // save before any other lookup is made.
            if (isScenarioBeingOptimized()) {
                String title = CANNOT_SAVE_SCENARIO_OPTIMIZATION_IN_PROGRESS_TITLE;
                String message = CANNOT_SAVE_SCENARIO_OPTIMIZATION_IN_PROGRESS_MESSAGE;
                MessageDialog.openInformation(getSite().getShell(), title, message);
            } else {
                // Looks up tasks for the scenario's input data; the MOMA task and refresh info it
                // returns may each be null, and the two timestamp branches guard for that.
                TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());

                MOMATask momaTask = tasksInProgress.getMomaTask();
                InputDataRefreshInfo inputDataRefreshInfo = tasksInProgress.getInputDataRefreshInfo();

                if (tasksInProgress.isTasksInProgress()) {
                    //display message
                    DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
                } else if ((momaTask != null) && momaTask.isTimestampBeforeTaskStarted(dbScenario.getLoaded())) {
                    String title = CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_TITLE;
                    String message = CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_MESSAGE;
                    MessageDialog.openInformation(getSite().getShell(), title, message);
                } else if ((inputDataRefreshInfo != null) && inputDataRefreshInfo.isTimestampBeforeRefreshStarted(dbScenario.getLoaded())) {
                    String title = CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_TITLE;
                    String message = CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_MESSAGE;
                    MessageDialog.openInformation(getSite().getShell(), title, message);
                } else {

                    // Validation reads dbScenario, the object the panels edit, not the input
                    // scenario.
                    ArrayList errors = validateForSave();

                    if (!errors.isEmpty()) {
                        displayErrors(errors);
                        // Canceling the monitor tells the caller the save did not complete, for
                        // example so that a save-on-close does not go on to close the editor.
                        monitor.setCanceled(true);
                    } else {
                        // The returned object replaces dbScenario, so the panels, which still hold
                        // the old one, are rebuilt next.
                        dbScenario = ScenarioRunnableTasks.saveScenario(getSite().getShell(), dbScenario);
                        dbScenario.setProject(scenario.getProject());

                        // Every panel is disposed and built again against the new dbScenario;
                        // topControl is then cleared because it still points at a disposed panel,
                        // and updateScenarioPartSelection puts the panel matching the tree
                        // selection on top.
                        createScenarioPanels();
                        stackLayout.topControl = null;
                        updateScenarioPartSelection();

                        // Saved values are copied from dbScenario into the input scenario so that
                        // the projects view refresh and scenarioStatusChanged see what was
                        // persisted.
                        scenario.setStatus(dbScenario.getStatus());
                        scenario.setMeasures(dbScenario.getMeasures());
                        scenario.setMeasureFilters(dbScenario.getMeasureFilters());
                        scenario.setSuppressionRulesModel(dbScenario.getSuppressionRulesModel());
                        scenario.setOptimizationParameters(dbScenario.getOptimizationParameters());
                        scenario.setSuppressionRulesModel(dbScenario.getSuppressionRulesModel());
                        scenario.setConstraintsModel(dbScenario.getConstraintsModel());
                        // Both constrained flags come from the constraints model just copied, so
                        // they cannot disagree with it.
                        scenario.setConstrained(dbScenario.getConstraintsModel().isConstrained());
                        scenario.setConstrainedByAggregateConstraints(dbScenario.getConstraintsModel().isConstrainedByAggregateConstraint());
                        scenario.setContactPoliciesModel(dbScenario.getContactPoliciesModel());
                        scenario.setBlockingContactPoliciesModel(dbScenario.getBlockingContactPoliciesModel());
                        scenario.setObjectiveValue(dbScenario.getObjectiveValue());
                        scenario.setUpdated(dbScenario.getUpdated());
                        scenario.setPreferredScenario(dbScenario.isPreferredScenario());

                        // Must follow the copies above, because it reads the objective attribute
                        // and measures now on the input scenario.
                        updateMonetaryObjectiveIndicator(scenario);

                        refreshScenarioInProjectsView(scenario);
                        // Reads scenario.getStatus(), which was copied from the saved result, and
                        // may rebuild the panels a second time with a new read-only value and
                        // report nodes.
                        scenarioStatusChanged();

                        // The flag is cleared and PROP_DIRTY is fired last, only after the save
                        // and every follow-up step have finished without an exception.
                        isPageModified = false;
                        firePropertyChange(IEditorPart.PROP_DIRTY);
                    }
                }
            }

        } catch (Exception e) {

            // A RefreshInProgressException gets an information dialog naming its input data; any
            // other exception gets an error dialog with its toString text.
            if (e instanceof RefreshInProgressException) {
                String inputDataName = ((RefreshInProgressException) e).getInputDataName();
                String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
                String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt,
                        new String[] {inputDataName});
                // Display.getCurrent() yields a display only on the UI thread; the active shell is
                // used here instead of the site shell.
                MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
            } else {
                String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                        new String[] {e.toString()});
                MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
            }
        }
    }

    /**
     * Works on the given scenario's optimization parameters. For example, objective attribute
     * "Revenue" whose numeric measure has a monetary role sets the monetary flag to true; an empty
     * attribute leaves the flag as it was.
     */
    private void updateMonetaryObjectiveIndicator(Scenario scenario) {
        // Mark the optimization parameters as monetary when the objective measure has a monetary role
        if (!StringUtil.isEmpty(scenario.getOptimizationParameters().getObjectiveAttribute())) {
            String objectiveAttributeName = scenario.getOptimizationParameters().getObjectiveAttribute();
            // The measure is found by the objective attribute name among the numeric measures; the
            // next line uses the result without a null check.
            Measure objectiveMeasure = scenario.getMeasures().getNumericMeasureWithName(objectiveAttributeName);

            boolean monetaryObjective = objectiveMeasure.getRole().isMonetary();
            scenario.getOptimizationParameters().setMonetaryObjective(monetaryObjective);

        }
    }

    /**
     * Queries by dbScenario's id, so after Save As has replaced the editor this still refers to
     * the scenario the editor was opened on.
     */
    private boolean isScenarioBeingOptimized() throws MOException {
        IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
        int scenarioId = this.dbScenario.getId();

        return scenarioService.isScenarioBeingOptimized(scenarioId);
    }

    /**
     * Does nothing when the projects view is not open, that is, when getView returns null.
     */
    private void refreshScenarioInProjectsView(Scenario scenario) {
        IViewPart viewPart = PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.project.view");

        if (viewPart != null) {
            ProjectsView projectsView = (ProjectsView) viewPart;
            projectsView.refreshScenario(scenario);
        }
    }

    /**
     * Unlike doSave, this checks validation and the project list before the task checks, and it
     * never touches the monitor; a clean editor still runs it, and the dialog then treats the
     * action as a copy.
     */
    public void doSaveAs() {

        try {
            ArrayList errors = validateForSave();

            if (!errors.isEmpty()) {
                displayErrors(errors);
            } else {
                // isPageModified and the input scenario are passed along; an empty result means
                // the user has no project to save into, and the information dialog below says so.
                ArrayList projects = ScenarioRunnableTasks.retrieveProjects(getSite().getShell(), isPageModified, scenario);

                if (projects.isEmpty()) {
                    String title = CANNOT_SAVE_SCENARIO_AS;
                    String message = YOU_NEED_TO_CREATE_AT_LEAST_ONE_PROJECT_BEFORE_YOU_CAN_PERFORM_A_SAVE_SCENARIO_AS;
                    MessageDialog.openInformation(getSite().getShell(), title, message);
                } else {

                    TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());

                    MOMATask momaTask = tasksInProgress.getMomaTask();
                    InputDataRefreshInfo inputDataRefreshInfo = tasksInProgress.getInputDataRefreshInfo();

                    if (tasksInProgress.isTasksInProgress()) {
                        //display message
                        DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
                    } else if ((momaTask != null) && momaTask.isTimestampBeforeTaskStarted(dbScenario.getLoaded())) {
                        String title = CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_TITLE;
                        String message = CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_MESSAGE;
                        MessageDialog.openInformation(getSite().getShell(), title, message);
                    } else if ((inputDataRefreshInfo != null) && inputDataRefreshInfo.isTimestampBeforeRefreshStarted(dbScenario.getLoaded())) {
                        String title = CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_TITLE;
                        String message = CANNOT_SAVE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_LOADED_MESSAGE;
                        MessageDialog.openInformation(getSite().getShell(), title, message);
                    } else {
                        // Returns null when the user cancels the dialog, in which case nothing
                        // else happens and the editor stays as it was.
                        Scenario newScenario = createScenarioUsingSaveAs(dbScenario, projects, isPageModified);

                        if (newScenario != null) {

                            // The new scenario is added to the projects view before this editor is
                            // replaced, so it is listed even if opening the new editor fails.
                            addScenarioToProjectsView(newScenario);

                            // The dirty flag is cleared first, so that closing this editor in
                            // openScenarioEditor does not meet unsaved state.
                            if (isPageModified) {
                                isPageModified = false;
                                firePropertyChange(IEditorPart.PROP_DIRTY);
                            }

                            openScenarioEditor(newScenario);
                        }
                    }
                }
            }

        } catch (Exception e) {

            if (e instanceof RefreshInProgressException) {
                String inputDataName = ((RefreshInProgressException) e).getInputDataName();
                String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
                String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt,
                        new String[] {inputDataName});
                MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
            } else {
                String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                        new String[] {e.getMessage()});
                MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
            }
        }
    }

    /**
     * All messages are joined into one bulleted list and shown in a single error dialog, not one
     * dialog per error.
     */
    public void displayErrors(ArrayList errors) {
        String title = CommonMessages.ERROR_DIALOG_TITLE;
        String message = MessageListUtil.createBulletedList(errors);
        MessageDialog.openError(getSite().getShell(), title, message);
    }

    /**
     * Returns an empty list when the scenario may be saved. Example: secondary objective enabled
     * with secondary "Revenue" and primary "Revenue" adds the missing-secondary message, as does
     * an enabled secondary with an empty attribute; with the secondary objective off, no message
     * is added.
     */
    public ArrayList validateForSave() {
        ArrayList errors = new ArrayList();

        OptimizationParameters optimizationParameters = dbScenario.getOptimizationParameters();

        if (optimizationParameters.isUseSecondaryObjective()
                && (StringUtil.isEmpty(optimizationParameters.getSecondaryObjectiveAttribute())
                || optimizationParameters.getSecondaryObjectiveAttribute().equals(optimizationParameters.getObjectiveAttribute()))) {
            errors.add(MISSING_SECONDARY_OBJECTIVE_MEASURE);
        }

        return errors;
    }

    /**
     * Opens ScenarioSaveAsDialog for the old scenario and the user's projects; only the OK return
     * code yields a new scenario, and any other close yields null.
     */
    private Scenario createScenarioUsingSaveAs(Scenario oldScenario, ArrayList userProjects, boolean isPageModified) throws Exception {
        Scenario newScenario = null;

        // Saving an unmodified scenario under a new name is treated as a copy.
        boolean isCopyAction = !isPageModified;

        ScenarioSaveAsDialog dialog = new ScenarioSaveAsDialog(getSite().getShell(), oldScenario, userProjects, isCopyAction);

        if (dialog.open() == Window.OK) {
            newScenario = dialog.getNewScenario();
        }
        return newScenario;
    }

    /**
     * Same view lookup as refreshScenarioInProjectsView, but adds the scenario as a new entry
     * instead of refreshing an existing one.
     */
    private void addScenarioToProjectsView(Scenario scenario) {
        IViewPart viewPart = PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.project.view");

        if (viewPart != null) {
            ProjectsView projectsView = (ProjectsView) viewPart;
            projectsView.addScenario(scenario);
        }
    }

    /**
     * Opens the scenario in a new editor, passes the action listeners on to it
     * and closes this editor.
     */
    private void openScenarioEditor(Scenario newScenario) {
        try {
            // The new editor is opened on the same page, with this class's ID and a
            // ScenarioEditorModel around the new scenario.
            IWorkbenchPage activePage = getSite().getPage();
            //Create an editor input model from the given scenario
            IEditorInput inputModel = new ScenarioEditorModel(newScenario);
            //open the editor
            IEditorPart newEditor = activePage.openEditor(inputModel, ID);

            //set listeners to new editor
            Object[] listeners = getListeners();

            // Only property listeners that are Action instances are moved to the new editor; other
            // listeners registered on this part are not carried over.
            for (int i = 0; i < listeners.length; i++) {
                Object listener = listeners[i];

                if (listener instanceof Action) {
                    newEditor.addPropertyListener((IPropertyListener) listener);
                }
            }

            // false closes without a save prompt; doSaveAs has already cleared the dirty flag when
            // it was set.
            activePage.closeEditor(this, false);
        } catch (PartInitException e) {
            // If opening fails, this editor is not closed and stays open on the old scenario while
            // the error is shown.
            e.printStackTrace();
            String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                    new String[] {e.toString()});
            MessageDialog.openError(getSite().getShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
        }
    }

    /**
     * Save As is reported as allowed in every state, including read-only and clean editors;
     * doSaveAs itself decides what to do.
     */
    public boolean isSaveAsAllowed() {
        final boolean inFocus = true;
        return inFocus;
    }

    /**
     * Same result as isDirty, so the workbench asks about saving on close only when there are
     * unsaved changes.
     */
    public boolean isSaveOnCloseNeeded() {
        return isDirty();
    }

    /**
     * Gets the name of this editor's input.
     *
     * @return the name
     */
    private String getValue() {
        // Reads the name from the editor input model, so the title follows whatever that model
        // returns at call time.
        return ((ScenarioEditorModel) getEditorInput()).getName();
    }

    /**
     * Sets the editor's part name from the editor input.
     */
    public void updateTitle() {
        setPartName(getValue());
    }

    /**
     * Name and description are copied from the input scenario into dbScenario so the next doSave
     * persists them and the summary panel shows them.
     */
    public void nameChanged() {
        try {
            updateTitle();
            dbScenario.setName(scenario.getName());
            dbScenario.setDescription(scenario.getDescription());
            summaryScrolledComposite.refresh();
        } catch (MOException e) {
            String title = CommonMessages.ERROR_DIALOG_TITLE;
            String message = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED,
                    new String[] {e.toString()});
            MessageDialog.openError(getSite().getShell(), title, message);
        }
    }

    /**
     * Brings the editor in line with the input scenario's current status: copies status and job
     * flow id into dbScenario, then resets read-only mode, rebuilds the panels and adds or removes
     * report nodes. A status matching no branch changes only the title and those two fields.
     */
    public void scenarioStatusChanged() {
        updateTitle();

        int sessionUserId = Session.getInstance().getUser().getUserId();

        dbScenario.setStatus(scenario.getStatus());
        dbScenario.setJobFlowId(scenario.getJobFlowId());

        // Submitted, promoted or scheduled scenarios are always read-only, whoever the user is.
        if (scenario.getStatus().isSubmitted() || scenario.getStatus().isPromoted() || scenario.isScheduled()) {
            isReadOnly = true;

            createScenarioPanels();
            stackLayout.topControl = null;

            // Scenarios that will have no reports (submitted, or scheduled but not yet optimized)
            // move the selection off any report node onto the measures node before report nodes
            // may be removed.
            if (scenario.getStatus().isSubmitted() || (scenario.isScheduled() && !scenario.getStatus().isOptimized())) {
                if (isReportViewSelected()) {
                    //If an optimization scenario report view tab was selected when the task was submitted,
                    //then select the measures data set tab.
                    StructuredSelection selection = new StructuredSelection(scenarioPartsTreeViewer.getMeasuresNode());
                    boolean reveal = true;
                    scenarioPartsTreeViewer.setSelection(selection, reveal);
                }
            }

            // Runs after any selection change above, so the panel shown matches the final tree
            // selection.
            updateScenarioPartSelection();

            // Report nodes stay only for promoted scenarios or scheduled ones that are optimized,
            // and only when a reports model exists. For example, scheduled and optimized keeps
            // reports; scheduled and unoptimized removes them.
            if ((scenario.isScheduled() && scenario.getStatus().isOptimized()) || scenario.getStatus().isPromoted()) {
                if (scenario.getStatus().isPromoted() || (scenario.isScheduled() && scenario.getStatus().isOptimized())) {
                    if (scenario.getReportsModel() != null) {
                        scenarioPartsTreeViewer.addReportNodes(scenario);
                    }
                }
            } else {
                scenarioPartsTreeViewer.removeReportNodes();
            }
        } else if (scenario.getStatus().isOptimized()) {
            // An optimized scenario is editable only by the user whose id matches
            // scenario.getUserId().
            isReadOnly = scenario.getUserId() != sessionUserId;
            // The reports model is copied into dbScenario before the rebuild, because
            // createScenarioPanels builds report panels from dbScenario's reports model.
            dbScenario.setReportsModel(scenario.getReportsModel());
            createScenarioPanels();
            stackLayout.topControl = null;
            updateScenarioPartSelection();

            if (scenario.getReportsModel() != null) {
                scenarioPartsTreeViewer.addReportNodes(scenario);
            }
        } else if (scenario.getStatus().isUnoptimized()
                || scenario.getStatus().isCanceled()
                || scenario.getStatus().isFailed()
                || scenario.getStatus().isInfeasible()) {
            // These ended or not-yet-run states have no reports: the selection is moved to
            // measures if a report node was selected, then report nodes are removed.
            isReadOnly = scenario.getUserId() != sessionUserId;

            createScenarioPanels();
            stackLayout.topControl = null;

            if (isReportViewSelected()) {
                //If an optimization scenario report view tab was selected when the task was submitted,
                //then select the measures data set tab.
                StructuredSelection selection = new StructuredSelection(scenarioPartsTreeViewer.getMeasuresNode());
                boolean reveal = true;
                scenarioPartsTreeViewer.setSelection(selection, reveal);
            }

            updateScenarioPartSelection();
            scenarioPartsTreeViewer.removeReportNodes();
        }
    }

    @Override
    public void createPartControl(Composite parent) {
        // A two-column grid without margins holds the tree in the first column and the panel stack
        // in the second.
        Composite composite = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        // The tree must exist before createLayout, because updateScenarioPartSelection and report
        // selection read it.
        createScenarioTree(composite);

        createLayout(composite);
    }

    private void createScenarioTree(Composite parent) {
        // The tree is built from dbScenario and gets the selection listener that swaps the visible
        // panel.
        scenarioPartsTreeViewer = new ScenarioPartsTreeViewer(parent, dbScenario, new ScenarioPartsTreeViewerSelectionListener());
        // The tree does not grab extra width, so the panel stack takes the remaining horizontal
        // space.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
        scenarioPartsTreeViewer.getTree().setLayoutData(gridData);
    }

    private void createLayout(Composite parent) {
        stackLayout = new StackLayout();
        scenarioComposites = new Composite(parent, SWT.NONE);
        scenarioComposites.setLayout(stackLayout);
        scenarioComposites.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Panels are built before topControl is set, so that measuresScrolledComposite is the new
        // instance shown first.
        createScenarioPanels();

        stackLayout.topControl = measuresScrolledComposite;

        scenarioComposites.layout();
    }

    private void createScenarioPanels() {
        // Disposes every child of the stack container, which includes the panels from any earlier
        // build, before new ones are created in their place.
        Control[] oldPanels = scenarioComposites.getChildren();
        for (int i = 0; i < oldPanels.length; i++) {
            oldPanels[i].dispose();
        }
        // Report fields are reset to null so that a panel disposed above is never kept when the
        // matching report is not built this time.
        agentCapacityTableReportScrolledComposite = constraintSummaryTableReportScrolledComposite = objectiveSummaryTableReportScrolledComposite = null;
        offerSummaryTableReportScrolledComposite = offerSummaryGraphReportScrolledComposite = null;
        sensitivityAnalysisGraphReportScrolledComposite = rangeAnalysisGraphReportScrolledComposite = null;
        try {
            measuresScrolledComposite = new MeasuresScrolledComposite(scenarioComposites, isReadOnly, dbScenario,
                    tableSortingPreferences.getInputDataMeasuresTableSortingPreferences(),
                    tableSortingPreferences.getCalculatedMeasuresTableSortingPreferences(),
                    tableSortingPreferences.getCommunicationIndicatorMeasuresTableSortingPreferences(),
                    tableSortingPreferences.getCustomerIndicatorMeasuresTableSortingPreferences(),
                    this);

            suppressionRulesScrolledComposite = new SuppressionRulesScrolledComposite(scenarioComposites, isReadOnly, dbScenario,
                    tableSortingPreferences.getSuppressionRulesTableSortingPreferences(), this);

            // Priority optimization is enabled when either the global session configuration or
            // this scenario asks for it.
            objectiveScrolledComposite = new ScenarioObjectiveScrolledComposite(scenarioComposites, isReadOnly, dbScenario.getMeasures(),
                    dbScenario.getInputDataMetadataNames().isAgentsTableSelected(), dbScenario.getOptimizationParameters(),
                    (Session.getInstance().getConfiguration().isPriorityOptimization() || dbScenario.isPriorityOptimization()), this);

            constraintsScrolledComposite = new ConstraintsScrolledComposite(scenarioComposites, isReadOnly, inputDataContainsHouseholds, dbScenario,
                    tableSortingPreferences.getConstraintsTableSortingPreferences(), this);

            contactPolicyScrolledComposite = new ContactPoliciesScrolledComposite(scenarioComposites, isReadOnly, dbScenario,
                    tableSortingPreferences.getContactPoliciesTableSortingPreferences(), this);

            blockingContactPolicyScrolledComposite = new BlockingContactPoliciesScrolledComposite(scenarioComposites, isReadOnly, dbScenario,
                    tableSortingPreferences.getBlockingContactPoliciesTableSortingPreferences(), this);

            // The summary panel is given the input scenario's project, plus dbScenario for its
            // content.
            summaryScrolledComposite = new ScenarioSummaryScrolledComposite(scenarioComposites, scenario.getProject(), dbScenario);

            // Report panels are built only for an optimized or promoted dbScenario with a reports
            // model. The first three reports also need isReportReady; the other four need only to
            // be non-null.
            if ((dbScenario.getStatus().isOptimized() || dbScenario.getStatus().isPromoted()) && (dbScenario.getReportsModel() != null)) {
                if ((dbScenario.getReportsModel().getAgentCapacityTableReport() != null) && (dbScenario.getReportsModel().getAgentCapacityTableReport().isReportReady())) {
                    agentCapacityTableReportScrolledComposite = new ReportScrolledComposite(scenarioComposites, dbScenario.getReportsModel().getAgentCapacityTableReport());
                }

                if ((dbScenario.getReportsModel().getConstraintSummaryTableReport() != null) && (dbScenario.getReportsModel().getConstraintSummaryTableReport().isReportReady())) {
                    constraintSummaryTableReportScrolledComposite = new ReportScrolledComposite(scenarioComposites, dbScenario.getReportsModel().getConstraintSummaryTableReport());
                }

                if ((dbScenario.getReportsModel().getObjectiveSummaryTableReport() != null) && (dbScenario.getReportsModel().getObjectiveSummaryTableReport().isReportReady())) {
                    objectiveSummaryTableReportScrolledComposite = new ReportScrolledComposite(scenarioComposites, dbScenario.getReportsModel().getObjectiveSummaryTableReport());
                }

                if ((dbScenario.getReportsModel().getOfferSummaryTableReport() != null)) {
                    offerSummaryTableReportScrolledComposite = new ReportScrolledComposite(scenarioComposites, dbScenario.getReportsModel().getOfferSummaryTableReport());
                }

                if ((dbScenario.getReportsModel().getOfferSummaryGraphReport() != null)) {
                    offerSummaryGraphReportScrolledComposite = new ReportScrolledComposite(scenarioComposites, dbScenario.getReportsModel().getOfferSummaryGraphReport());
                }

                if ((dbScenario.getReportsModel().getSensitivityAnalysisReport() != null)) {
                    sensitivityAnalysisGraphReportScrolledComposite = new ReportScrolledComposite(scenarioComposites, dbScenario.getReportsModel().getSensitivityAnalysisReport());
                }

                if ((dbScenario.getReportsModel().getRangeAnalysisReport() != null)) {
                    rangeAnalysisGraphReportScrolledComposite = new ReportScrolledComposite(scenarioComposites, dbScenario.getReportsModel().getRangeAnalysisReport());
                }
            }
        } catch (MOException e) {
            String message = MessageFormat.format(Messages.CommonMessages_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                    new String[] {e.toString()});
            MessageDialog.openError(getEditorSite().getShell(), Messages.GenericMessage_ERROR_TITLE_txt, message);
        }
    }

    @Override
    public void setFocus() {
        // The tree may already be disposed when focus is asked for during shutdown, so it is
        // checked first.
        if ((scenarioPartsTreeViewer.getTree() != null) && !scenarioPartsTreeViewer.getTree().isDisposed()) {
            scenarioPartsTreeViewer.getTree().setFocus();
        }
    }

    @Override
    public void dispose() {
        // When the page has no editor references left, the editor area is hidden before the part
        // is disposed.
        int numberOpenEditors = getSite().getPage().getEditorReferences().length;

        if (numberOpenEditors == 0) {
            getSite().getPage().setEditorAreaVisible(false);
        }
        super.dispose();
    }

    /**
     * At most one branch runs. Each branch requires its tree node to be selected and its panel not
     * already on top, which avoids redundant layouts; a match sets topControl and lays out the
     * container so the panel appears.
     */
    private void updateScenarioPartSelection() {

        try {
            if (scenarioPartsTreeViewer.isMeasuresSelected() && (stackLayout.topControl != measuresScrolledComposite)) {
                //Measures
                stackLayout.topControl = measuresScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isSuppressionRulesSelected() && (stackLayout.topControl != suppressionRulesScrolledComposite)) {
                //Suppression Rules
                stackLayout.topControl = suppressionRulesScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isObjectiveSelected() && (stackLayout.topControl != objectiveScrolledComposite)) {
                //Objective
                stackLayout.topControl = objectiveScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isConstraintsSelected() && (stackLayout.topControl != constraintsScrolledComposite)) {
                //Constraints
                constraintsScrolledComposite.refreshIncludeInSensitivityAnalysisColumn();
                stackLayout.topControl = constraintsScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isContactPolicySelected() && (stackLayout.topControl != contactPolicyScrolledComposite)) {
                //Contact Policies
                stackLayout.topControl = contactPolicyScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isBlockingContactPolicySelected() && (stackLayout.topControl != blockingContactPolicyScrolledComposite)) {
                //BlockingContact Policies
                stackLayout.topControl = blockingContactPolicyScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isSummarySelected() && (stackLayout.topControl != summaryScrolledComposite)) {
                //Summary
                stackLayout.topControl = summaryScrolledComposite;
                // The summary is refreshed each time it is shown, so it reflects edits made in
                // other panels.
                summaryScrolledComposite.refresh();
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isAgentCapacityReportSelected() && (stackLayout.topControl != agentCapacityTableReportScrolledComposite)) {
                //Agent Capacity Report
                stackLayout.topControl = agentCapacityTableReportScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isConstraintSummaryReportSelected() && (stackLayout.topControl != constraintSummaryTableReportScrolledComposite)) {
                //Constraint Summary Report
                stackLayout.topControl = constraintSummaryTableReportScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isObjectiveSummaryReportSelected() && (stackLayout.topControl != objectiveSummaryTableReportScrolledComposite)) {
                //Objective Summary Report
                stackLayout.topControl = objectiveSummaryTableReportScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isOfferSummaryTableReportSelected() && (stackLayout.topControl != offerSummaryTableReportScrolledComposite)) {
                //Offer Summary Table Report
                stackLayout.topControl = offerSummaryTableReportScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isOfferSummaryGraphReportSelected() && (stackLayout.topControl != offerSummaryGraphReportScrolledComposite)) {
                //Offer Summary Graph Report
                stackLayout.topControl = offerSummaryGraphReportScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isSensitivityAnalysisReportSelected() && (stackLayout.topControl != sensitivityAnalysisGraphReportScrolledComposite)) {
                //Sensitivity Analysis Report
                stackLayout.topControl = sensitivityAnalysisGraphReportScrolledComposite;
                scenarioComposites.layout();
            } else if (scenarioPartsTreeViewer.isRangeAnalysisReportSelected() && (stackLayout.topControl != rangeAnalysisGraphReportScrolledComposite)) {
                //Range Analysis Report
                stackLayout.topControl = rangeAnalysisGraphReportScrolledComposite;
                scenarioComposites.layout();
            }
        } catch (MOException e) {
            // An MOException from a panel refresh is shown as an error, and topControl keeps
            // whatever value was already assigned.
            String title = CommonMessages.ERROR_DIALOG_TITLE;
            String message = MessageFormat.format(CommonMessages.THE_FOLLOWING_ERROR_OCCURRED, new String[] {e.toString()});
            MessageDialog.openError(getSite().getShell(), title, message);
        }
    }

    /**
     * True when any one of the seven report nodes is selected; scenarioStatusChanged uses it to
     * move the selection off reports before report nodes are removed.
     */
    private boolean isReportViewSelected() {
        boolean selected = false;

        if (scenarioPartsTreeViewer.isAgentCapacityReportSelected()
                || scenarioPartsTreeViewer.isConstraintSummaryReportSelected()
                || scenarioPartsTreeViewer.isObjectiveSummaryReportSelected()
                || scenarioPartsTreeViewer.isOfferSummaryTableReportSelected()
                || scenarioPartsTreeViewer.isOfferSummaryGraphReportSelected()
                || scenarioPartsTreeViewer.isSensitivityAnalysisReportSelected()
                || scenarioPartsTreeViewer.isRangeAnalysisReportSelected()) {
            selected = true;
        }

        return selected;
    }

    /**
     * Given to the tree viewer in createScenarioTree; each selection event lets
     * updateScenarioPartSelection swap the visible panel.
     */
    class ScenarioPartsTreeViewerSelectionListener extends SelectionAdapter {

        @Override
        public void widgetSelected(SelectionEvent e) {
            updateScenarioPartSelection();
        }
    }

    /**
     * The part name is the only format argument. Button indexes 0, 1 and 2 (yes, no, cancel) line
     * up with ISaveablePart2.YES, NO and CANCEL, so the dialog's return code is passed back
     * unchanged.
     */
    public int promptToSaveOnClose() {
        String title = SAVE_RESOURCE;
        String message = MessageFormat.format(_1_HAS_BEEN_MODIFIED_SAVE_CHANGES, new String[] {getPartName()});
        String[] buttonLabels = new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL};
        int defaultButtonIndex = 0;
        MessageDialog dialog = new MessageDialog(getSite().getShell(), title, null, message, MessageDialog.QUESTION, buttonLabels, defaultButtonIndex);
        int returnCode = dialog.open();
        return returnCode;
    }

    /**
     * Returns whether the input data's column metadata marks a household id column as selected;
     * any exception during the lookup is printed and treated as false.
     */
    private boolean isInputDataContainsHouseholds(int inputDataId) {
        boolean inputDataContainsHouseholds = false;

        try {
            IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
            InputDataTableColumnMetadataNames inputDataTableColumnMetadataNames = inputDataService.getInputDataTableColumnMetadataNames(inputDataId);
            inputDataContainsHouseholds = inputDataTableColumnMetadataNames.isHouseholdIdColumnSelected();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return inputDataContainsHouseholds;
    }
}
