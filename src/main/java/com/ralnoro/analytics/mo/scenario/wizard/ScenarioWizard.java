/*
 * Eclipse JFace wizard that gathers scenario settings over eight pages into one shared
 * NewScenarioModel and creates the scenario through the scenario service when Finish is pressed.
 * performFinish first lets the current page write its data into the model, or hands the name page
 * to ScenarioWizardDialog. It then checks for running refresh or optimize-now tasks and compares
 * the scenario's load time with the start of any refresh. Only then does it run
 * CreateScenarioRunnable in the container's progress context. The runnable stores either a
 * CreateScenarioResult or the caught exception, and performFinish turns that into a dialog or into
 * the scenario returned by getNewScenario.
 */
package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.CreateScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressRunnable;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This wizard assists the user in creating a scenario.
 */
public class ScenarioWizard extends Wizard implements INewWizard {
    /**
     * Localized texts from Messages; ERROR_OCCURRED is a MessageFormat pattern that performFinish
     * fills with the exception's toString as its only argument.
     */
    private static final String ERROR_OCCURRED = Messages.ScenarioWizard_ERROR_OCCURRED_fmt_txt;
    private static final String ERROR = Messages.ScenarioWizard_ERROR_txt;
    private static final String STORED_PROCESS_FAILED = Messages.ScenarioWizard_STORED_PROCESS_FAILED_fmt_txt;
    private static final String DO_YOU_WANT_TO_CANCEL_THIS_TASK = Messages.ScenarioWizard_DO_YOU_WANT_TO_CANCEL_THIS_TASK_txt;
    private static final String CONFIRMATION = Messages.ScenarioWizard_CONFIRMATION_txt;
    private static final String CREATE_SCENARIO_WIZARD = Messages.ScenarioWizard_CREATE_SCENARIO_WIZARD_txt;
    private static final String OPERATION_WAS_CANCELLED = Messages.ScenarioWizard_OPERATION_WAS_CANCELLED_txt;
    private static final String CREATING_SCENARIO = Messages.ScenarioWizard_CREATING_SCENARIO_txt;

    // Page Names
    public static final String SCENARIO_NAME_PAGE = "ScenarioNamePage"; //$NON-NLS-1$
    public static final String PROJECT_OPTIONS_PAGE = "ProjectOptionsPage"; //$NON-NLS-1$

    public static final String CREATE_PROJECT_PAGE = "CreateProjectPage"; //$NON-NLS-1$
    public static final String SELECT_PROJECT_PAGE = "SelectProjectPage"; //$NON-NLS-1$

    public static final String CREATE_MEASURES_PAGE = "CreateMeasuresPage"; //$NON-NLS-1$
    public static final String CREATE_SUPPRESSION_RULES_PAGE = "CreateSuppressionRulesPage"; //$NON-NLS-1$
    public static final String CREATE_CONSTRAINTS_PAGE = "CreateConstraintsPage"; //$NON-NLS-1$
    public static final String CREATE_CONTACT_POLICIES_PAGE = "CreateContactPoliciesPage"; //$NON-NLS-1$
    public static final String CREATE_BLOCKING_CONTACT_POLICIES_PAGE = "CreateBlockingContactPoliciesPage"; //$NON-NLS-1$
    public static final String SELECT_OBJECTIVE_PAGE = "SelectObjectivePage"; //$NON-NLS-1$
    public static final String CREATE_SCENARIO_OPTIONS_PAGE = "CreateScenarioOptionsPage"; //$NON-NLS-1$
    public static final String CONFIRMATION_PAGE = "ConfirmationPage"; //$NON-NLS-1$

    /**
     * Title and message shown by performFinish when the input data refresh began after the
     * scenario was loaded into the model.
     */
    public static final String CANNOT_CREATE_SCENARIO_BECAUSE_INPUT_DATA_REFRESH_TITLE = Messages.ScenarioWizard_CANNOT_CREATE_SCENARIO_BECAUSE_INPUT_DATA_REFRESH_txt;
    public static final String CANNOT_CREATE_SCENARIO_REFRESH_IN_PROGRESS_MESSAGE = Messages.ScenarioWizard_CANNOT_CREATE_SCENARIO_REFRESH_IN_PROGRESS_MESSAGE_txt;
    public static final String CANNOT_CREATE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_WIZARD_STARTED_MESSAGE = Messages.ScenarioWizard_CANNOT_CREATE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_WIZARD_STARTED_MESSAGE_txt;


    // Pages associated with the wizard.
    private ScenarioNamePage scenarioNamePage;
    private CreateMeasuresPage createMeasuresPage;
    private SuppressionRulesPage createSuppressionRulesPage;
    private CreateConstraintsPage createConstraintsPage;
    private CreateContactPoliciesPage createContactPoliciesPage;
    private CreateBlockingContactPoliciesPage createBlockingContactPoliciesPage;
    private SelectObjectivePage selectObjectivePage;
    private ScenarioConfirmationPage confirmationPage;

    /**
     * Raw list handed unchanged to ScenarioNamePage; selectedProject may be null, in which case
     * isPriorityOptimization returns true.
     */
    private ArrayList projects;
    private Project selectedProject;
    /**
     * The model is the state that all pages and the dialog read and fill; newScenario stays null
     * unless creation succeeds with a unique name.
     */
    private NewScenarioModel model;
    private Scenario newScenario;

    /**
     * Progress monitor support is switched on so that getContainer().run can show progress for
     * both the task check and the creation runnable. The model is seeded with the default
     * optimization parameter values from the session configuration.
     */
    public ScenarioWizard(ArrayList projects, Project selectedProject) {
        this.projects = projects;
        this.selectedProject = selectedProject;
        setWindowTitle(CREATE_SCENARIO_WIZARD);
        setNeedsProgressMonitor(true);
        setHelpAvailable(true);
        model = new NewScenarioModel(Session.getInstance().getConfiguration().getOptimizationParameterDefaultValues());
    }

    /**
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }

    /**
     * @see org.eclipse.jface.wizard.Wizard#addPages
     */
    @Override
    public void addPages() {
        // The contact policies page gets the priority flag as a boolean evaluated at this moment,
        // so a later setSelectedProject call does not change what that page was given.
        scenarioNamePage = new ScenarioNamePage(projects, selectedProject);
        createMeasuresPage = new CreateMeasuresPage();
        createSuppressionRulesPage = new SuppressionRulesPage();
        selectObjectivePage = new SelectObjectivePage();
        createConstraintsPage = new CreateConstraintsPage();
        createContactPoliciesPage = new CreateContactPoliciesPage(isPriorityOptimization());
        createBlockingContactPoliciesPage = new CreateBlockingContactPoliciesPage();
        confirmationPage = new ScenarioConfirmationPage();

        // The order of addPage calls is the default page order used by Wizard's next and previous
        // navigation.
        addPage(scenarioNamePage);
        addPage(createMeasuresPage);
        addPage(createSuppressionRulesPage);
        addPage(selectObjectivePage);
        addPage(createConstraintsPage);
        addPage(createContactPoliciesPage);
        addPage(createBlockingContactPoliciesPage);
        addPage(confirmationPage);
    }

    @Override
    public boolean performCancel() {
        // Cancel always closes the wizard without touching the model or the service.
        return true;
    }

    @Override
    public boolean performFinish() {
        // finish becomes false only when page processing fails, so the wizard also closes after
        // the error and information dialogs below; for example, a duplicate name shows an error
        // and closes with newScenario still null.
        boolean finish = true;

        try {
            IWizardPage page = getContainer().getCurrentPage();

            // Process wizard page, e.g. load/save data to model
            if (!processWizardPage(page)) {
                finish = false;
            }
            else {
                TasksInProgressDO tasksInProgress = null;

                // On the name page no task check is made and tasksInProgress stays null, so
                // control goes straight to the refresh timestamp check.
                if (!(page instanceof ScenarioNamePage)) {
                    // The task check uses the input data id of the scenario's project, while the
                    // refresh check below uses the scenario's own input data id.
                    int inputDataId = model.getScenario().getProject().getInputDataId();
                    tasksInProgress = getTasksInProgressMessage(inputDataId);
                }

                // When tasks are running, only the message is shown; no scenario is created and
                // finish stays true.
                if (tasksInProgress != null && tasksInProgress.isTasksInProgress()) {
                    DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
                }
                else if (isInputDataRefreshStartedAfterScenarioWizardStarted()) {
                    MessageDialog.openInformation(getShell(), CANNOT_CREATE_SCENARIO_BECAUSE_INPUT_DATA_REFRESH_TITLE,
                            CANNOT_CREATE_SCENARIO_REFRESH_STARTED_AFTER_SCENARIO_WIZARD_STARTED_MESSAGE);
                }
                else {

                    CreateScenarioRunnable runnable = new CreateScenarioRunnable(model);
                    // fork=true runs the runnable off the UI thread and cancelable=false hides the
                    // cancel button; InvocationTargetException or InterruptedException from run
                    // reaches the outer catch.
                    this.getContainer().run(true, false, runnable);

                    // isSuccess means only that no exception was caught; the result can still
                    // carry an error message or report a non-unique name.
                    if (runnable.isSuccess()) {
                        CreateScenarioResult result = runnable.createScenarioResult;
                        if (!result.containsErrorMessage()) {
                            if (result.isNameUnique()) {
                                newScenario = result.getNewScenario();
                                // The project from the model is set on the returned scenario.
                                this.newScenario.setProject(this.model.getScenario().getProject());
                            }
                            else {
                                // The name-already-exists text of the save-as dialog is reused for
                                // a clash found at creation.
                                String errorMessage = Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_NAME_ALREADY_EXISTS_ERROR_MESSAGE_txt;
                                MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, errorMessage);
                            }
                        }
                        else {
                            String errorMessage = result.getErrorMessage();
                            MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, errorMessage);
                        }
                    }
                    else {
                        Exception ex = runnable.getException();
                        // A RefreshInProgressException gets an information dialog naming its input
                        // data; any other stored exception gets a generic error dialog with its
                        // toString.
                        if (ex instanceof RefreshInProgressException) {
                            String inputDataName = ((RefreshInProgressException) ex).getInputDataName();

                            String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;

                            String message = MessageFormat.format(
                                    Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[] { inputDataName });

                            MessageDialog.openInformation(this.getShell(), title, message);
                        }
                        else {
                            String errorMessage = MessageFormat.format(
                                    Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
                                    new String[] { runnable.getException().toString() });
                            MessageDialog.openError(this.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Catches MOException from the task and refresh checks as well as failures of run
            // itself; finish keeps its value, so the wizard still closes.
            String errorMessage = MessageFormat.format(ERROR_OCCURRED, new String[] { e.toString() });
            MessageDialog.openError(getShell(), ERROR, errorMessage);
        }
        return finish;
    }

    /**
     * Process wizard page: the scenario name page is processed by the scenario wizard dialog, other pages save their
     * data to the model if they implement ISaveDataToModelWizardPage.
     *
     * @param page - wizard page
     *
     * @return <code>true</code> if page was processed successfully.
     */
    private boolean processWizardPage(IWizardPage page) {
        // valid starts true, so a page that is neither the name page nor an
        // ISaveDataToModelWizardPage passes unprocessed, and so does the name page when the
        // container is not a ScenarioWizardDialog.
        boolean valid = true;

        if (page instanceof ScenarioNamePage) {
            if (this.getContainer() instanceof ScenarioWizardDialog) {
                ScenarioWizardDialog dialog = (ScenarioWizardDialog) this.getContainer();
                ScenarioNamePage scenarioNamePage = (ScenarioNamePage) page;
                // Passed as true because this path runs from performFinish.
                boolean finishButtonSelected = true;
                valid = dialog.processScenarioNamePage(scenarioNamePage, finishButtonSelected);
            }
        }
        else if (page instanceof ISaveDataToModelWizardPage) {
            ((ISaveDataToModelWizardPage) page).saveDataToModel();
        }

        return valid;
    }

    /**
     * Check whether there are any refresh and optimize now tasks in progress for the specified input data.
     *
     * @param inputDataId
     *        the identifier of the input data to be checked.
     *
     *
     * @return TasksInProgressDO object.
     */
    public TasksInProgressDO getTasksInProgressMessage(int inputDataId) throws MOException {
        // Returns null when run throws InvocationTargetException or InterruptedException, after
        // printing the stack trace; performFinish then treats that as no tasks in progress. The
        // MOException thrown on a failed runnable is not caught here and reaches the caller.
        TasksInProgressDO tasksInProgress = null;
        try {
            CheckRefreshOptimizeNowTasksInProgressRunnable runnable = new CheckRefreshOptimizeNowTasksInProgressRunnable(
                    inputDataId);
            // Runs on a forked thread without a cancel button and blocks until the check
            // completes.
            this.getContainer().run(true, false, runnable);

            if (!runnable.isSuccess()) {
                throw new MOException(runnable.getException().toString());
            }

            tasksInProgress = runnable.getTasksInProgress();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        return tasksInProgress;
    }

    /**
     * Checks whether a refresh of the input data associated with the scenario started after the scenario wizard was
     * started.
     *
     * @return <code>true</code> if refresh was started after scenario wizard was started.
     * @throws MOException
     */
    private boolean isInputDataRefreshStartedAfterScenarioWizardStarted() throws MOException {
        // Sends the model scenario's load timestamp and input data id to the service, whose answer
        // is returned unchanged.
        IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
        int inputDataId = model.getScenario().getInputDataId();
        Timestamp scenarioLoadedTimestamp = model.getScenario().getLoaded();
        return scenarioService.isScenarioLoadedBeforeRefreshStarted(scenarioLoadedTimestamp, inputDataId);
    }

    /**
     * Executed by the container on a worker thread; it keeps its result and any exception in
     * fields so performFinish can read them on the UI thread after run returns.
     */
    class CreateScenarioRunnable implements IRunnableWithProgress {
        private NewScenarioModel model;
        private CreateScenarioResult createScenarioResult;
        private Exception exception;

        public CreateScenarioRunnable(NewScenarioModel model) {
            this.model = model;
        }

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            // UNKNOWN total work gives an indeterminate progress bar.
            monitor.beginTask(CREATING_SCENARIO, IProgressMonitor.UNKNOWN);

            createScenario();

            monitor.done();
            // Cancellation is checked only after createScenario has returned, so the service call
            // is never stopped midway and the scenario may already exist when InterruptedException
            // is thrown.
            if (monitor.isCanceled()) {
                throw new InterruptedException(OPERATION_WAS_CANCELLED);
            }
        }

        private void createScenario() {
            try {
                IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
                // An uninitialized model is first filled by the dialog; the cast is unchecked, so
                // a container of another type ends up as a stored ClassCastException.
                if (!getModel().isInitialized()) {
                    ScenarioWizardDialog dialog = (ScenarioWizardDialog) getContainer();
                    boolean finishButtonSelected = true;
                    dialog.initializeScenarioAndWizardPages(finishButtonSelected);
                }
                boolean saveAs = false;
                // saveAs is passed as false.
                createScenarioResult = scenarioService.createScenario(model.getScenario(), saveAs);
            }
            catch (Exception e) {
                // Every exception is kept rather than rethrown, leaving createScenarioResult null
                // and making isSuccess return false.
                exception = e;
            }
        }

        public boolean isSuccess() {
            return exception == null;
        }

        public Exception getException() {
            return exception;
        }

        /**
         * performFinish reads the field directly instead of calling this accessor.
         */
        public CreateScenarioResult getCreateScenarioResult() {
            return createScenarioResult;
        }
    }

    /**
     * Returns whether this wizard could be finished without further user interaction. The wizard framework considers
     * changing the current page of the wizard container to the next page or the last page as further user interaction in
     * which case this method should return false.
     *
     * @return <code>true</code> if the wizard could be finished without further user interaction, otherwise
     *         <code>false</code>.
     */
    @Override
    public boolean canFinish() {
        // Only the name page has a completion requirement; on every other page Finish is enabled
        // whether or not that page is complete.
        IWizardPage page = getContainer().getCurrentPage();
        boolean canFinish = true;
        if (page instanceof ScenarioNamePage) {
            canFinish = ((ScenarioNamePage) page).isPageComplete();
        }

        return canFinish;
    }

    /**
     * The same model instance is returned on each call, so changes made by pages are seen by
     * performFinish.
     */
    public NewScenarioModel getModel() {
        return model;
    }

    public void setSelectedProject(Project selectedProject) {
        this.selectedProject = selectedProject;
    }

    /**
     * With selectedProject null the result is true; otherwise it is true if either the
     * configuration or the project enables priority optimization, for example false and false
     * gives false.
     */
    public boolean isPriorityOptimization() {
        boolean priorityOptimization = (selectedProject != null) ? Session.getInstance().getConfiguration()
                .isPriorityOptimization()
                || selectedProject.isPriorityOptimization() : true;

            return priorityOptimization;
    }

    /**
     * Null until a creation in performFinish succeeds with a unique name.
     */
    public Scenario getNewScenario() {
        return newScenario;
    }

    /**
     * Each page accessor returns null until addPages has run.
     */
    public ScenarioNamePage getScenarioNamePage() {
        return scenarioNamePage;
    }

    public CreateMeasuresPage getCreateMeasuresPage() {
        return createMeasuresPage;
    }

    public SuppressionRulesPage getCreateSuppressionRulesPage() {
        return createSuppressionRulesPage;
    }

    public CreateConstraintsPage getCreateConstraintsPage() {
        return createConstraintsPage;
    }

    public CreateContactPoliciesPage getCreateContactPoliciesPage() {
        return createContactPoliciesPage;
    }

    public CreateBlockingContactPoliciesPage getCreateBlockingContactPoliciesPage() {
        return createBlockingContactPoliciesPage;
    }

    public SelectObjectivePage getSelectObjectivePage() {
        return selectObjectivePage;
    }

    public ScenarioConfirmationPage getConfirmationPage() {
        return confirmationPage;
    }

}
