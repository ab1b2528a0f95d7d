/*
 * Each public helper runs one background runnable (retrieve, save, create or copy a scenario, send
 * a preferred-scenario notification, or look up projects) inside a modal progress dialog and then
 * reads the outcome from the runnable's getters. Failures take one of three routes depending on
 * the method: the runnable's stored exception is rethrown, an error dialog is shown, or the method
 * returns null or false. Scenarios that are retrieved or saved have the names of their earliest
 * and latest contact-policy time periods replaced with localized labels before they are returned.
 * Project lookups pick a query type and a parameter list from the user and the scenario's state.
 */
package com.ralnoro.analytics.mo.scenario.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;
import com.ralnoro.analytics.mo.model.scenario.CopyScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.CreateScenarioResult;
import com.ralnoro.analytics.mo.model.scenario.IContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.runnables.RetrieveProjectsQueryType;
import com.ralnoro.analytics.mo.project.runnables.RetrieveProjectsRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.CopyScenarioMessagesDialog;
import com.ralnoro.analytics.mo.scenario.runnables.CopyScenarioRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.CreateScenarioRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.RetrieveScenarioPartsRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.SaveScenarioRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.SendPreferredScenarioUpdateNotificationRunnable;
import com.ralnoro.analytics.mo.scenario.runnables.SendUnassignedPreferredScenarioNotificationRunnable;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ScenarioRunnableTasks
{
    /**
     * Texts come from the Messages bundle when the class loads; ERROR is the title of every error
     * dialog opened here, and STORED_PROCESS_FAILED is formatted with the stored process name as
     * its only argument.
     */
    public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.ScenarioRunnableTasks_SCENARIO_RUNNABLE_TASKS_ERROR_MESSAGE_fmt_txt;
    public static final String THE_FOLLOWING_ERROR_OCCURRED_IN_MA_SEE_MA_LOG = Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_IN_MA_SEE_MA_LOG_fmt_txt;
    public static final String ERROR = Messages.ScenarioRunnableTasks_SCENARIO_RUNNABLE_TASKS_ERROR_txt;
    public static final String STORED_PROCESS_FAILED = Messages.ScenarioWizard_STORED_PROCESS_FAILED_fmt_txt;
    /**
     * These labels overwrite the names of time periods flagged as the earliest or the last.
     */
    public static final String EARLIEST_TIME_PERIOD_NAME = Messages.CONTACT_POLICY_EARLIEST_TIME_PERIOD_NAME_txt;
    public static final String LATEST_TIME_PERIOD_NAME = Messages.CONTACT_POLICY_LATEST_TIME_PERIOD_NAME_txt;

    public static final String INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_TITLE = Messages.CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_TITLE_txt;

    public static final String INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_MESSAGE = Messages.CopyAction_COPY_ACTION_INPUT_DATA_REFRESH_IN_PROGRESS_CANNOT_COPY_SCENARIO_MESSAGE_fmt_txt;

    /**
     * Returns null when the dialog reports an InvocationTargetException or an interruption,
     * because both are only printed.
     */
    public static Scenario retrieveDbScenario(Shell parentShell, Scenario scenario)
    {
        Scenario dbScenario = null;

        try
        {
            RetrieveScenarioPartsRunnable runnable = new RetrieveScenarioPartsRunnable(scenario);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
            // With fork true the runnable runs on a worker thread while the dialog keeps the UI
            // responsive; false hides the Cancel button. The call returns only after the runnable
            // ends, so the getters read next see its finished state.
            dialog.run(true, false, runnable);

            dbScenario = runnable.getDbScenario();

            // Relabeling happens before the scenario reaches the caller, so editors show the
            // localized earliest and latest names.
            updateContactPoliciesTimePeriodName(dbScenario);
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return dbScenario;
    }

    /**
     * Regular and blocking contact policies are merged into one raw list so that both sets get the
     * same relabeling; each entry is cast to IContactPolicy.
     */
    private static void updateContactPoliciesTimePeriodName(Scenario scenario)
    {
        ArrayList entries = new ArrayList();
        entries.addAll(scenario.getContactPoliciesModel().getEntries());
        entries.addAll(scenario.getBlockingContactPoliciesModel().getEntries());

        for (int i = 0; i < entries.size(); i++)
        {
            IContactPolicy contactPolicy = (IContactPolicy)entries.get(i);

            updateTimePeriodName(contactPolicy.getStartPeriod());
            updateTimePeriodName(contactPolicy.getEndPeriod());
        }
    }

    /**
     * Null periods are skipped, and the earliest flag is checked first, so a period flagged both
     * ways gets the earliest label. Periods with neither flag keep their name.
     */
    private static void updateTimePeriodName(TimePeriod timePeriod)
    {
        if (timePeriod != null)
        {
            if (timePeriod.isEarliestTimePeriod()) timePeriod.setName(EARLIEST_TIME_PERIOD_NAME);
            else if (timePeriod.isLastTimePeriod()) timePeriod.setName(LATEST_TIME_PERIOD_NAME);
        }
    }

    /**
     * There are four outcomes. A failed runnable rethrows its stored exception. A success status
     * returns the relabeled new scenario. An error status throws an MOException naming the stored
     * process. Any other status, or a dialog exception, returns null.
     */
    public static Scenario saveScenario(Shell parentShell, Scenario scenarioCopy) throws Exception
    {
        Scenario newScenario = null;

        try
        {
            SaveScenarioRunnable runnable = new SaveScenarioRunnable(scenarioCopy);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
            dialog.run(true, false, runnable);

            // The runnable records its own failure instead of throwing from run, so the stored
            // exception is rethrown here. It escapes the method because only the two dialog
            // exceptions are caught below.
            if (!runnable.isSuccess()) throw runnable.getException();

            if (runnable.getReturnValue().getExecutionStatus().isSucess())
            {
                newScenario = runnable.getNewScenario();

                updateContactPoliciesTimePeriodName(newScenario);
            }

            else if (runnable.getReturnValue().getExecutionStatus().isError())
            {
                // The stored process name is passed as argument 0 of the STORED_PROCESS_FAILED
                // pattern, so the message tells the user which database procedure reported the
                // error.
                String errorMessage = MessageFormat.format(STORED_PROCESS_FAILED, new String[]
                { runnable.getReturnValue().getStoredProcessName() });
                throw new MOException(errorMessage);
            }
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return newScenario;
    }

    /**
     * Returns false and shows an error dialog when the runnable reports failure, and also returns
     * false on an InvocationTargetException. An interruption is only printed and leaves the result
     * true.
     */
    public static boolean sendAssignPreferredScenarioNotification(Shell parentShell, Scenario scenario)
    {
        boolean success = true;

        try
        {
            SendPreferredScenarioUpdateNotificationRunnable runnable = new SendPreferredScenarioUpdateNotificationRunnable(scenario);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
            dialog.run(true, false, runnable);

            if (!runnable.isSuccess())
            {
                success = false;

                String errorMessage = runnable.getException().getMessage();
                // The dialog is parented on the active shell of the current thread's display, not
                // on parentShell.
                MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, errorMessage);
            }
        }
        catch (InvocationTargetException e)
        {
            // This path sets success to false.
            success = false;
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Unlike the other helpers, this catches every Exception, so any failure in building or
     * running the dialog yields false and no checked exception reaches the caller.
     */
    public static boolean sendUnassignedPreferredScenarioNotification(Shell parentShell, String optimizationGroupId, int scenarioId)
    {
        boolean success = true;

        try
        {
            SendUnassignedPreferredScenarioNotificationRunnable runnable = new SendUnassignedPreferredScenarioNotificationRunnable(
                    optimizationGroupId, scenarioId);

            ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
            dialog.run(true, false, runnable);

            if (!runnable.isSuccess())
            {
                success = false;

                String errorMessage = runnable.getException().getMessage();
                MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, errorMessage);
            }

        }
        catch (Exception e)
        {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    /**
     * saveAs is passed straight to the runnable. Only a result with no error message and a unique
     * name returns a scenario; the other two outcomes show an error dialog and return null. A
     * failed runnable rethrows its stored exception.
     */
    public static Scenario createScenario(Shell parentShell, Scenario scenario, boolean saveAs) throws Exception
    {
        Scenario newScenario = null;

        try
        {
            CreateScenarioRunnable runnable = new CreateScenarioRunnable(scenario, saveAs);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
            dialog.run(true, false, runnable);

            if (!runnable.isSuccess()) throw runnable.getException();

            CreateScenarioResult result = runnable.getCreateScenarioResult();

            // The error message is checked before name uniqueness, so a reported error is shown
            // even when the name is unique.
            if (!result.containsErrorMessage())
            {
                if (result.isNameUnique())
                {
                    newScenario = result.getNewScenario();
                }
                else
                {
                    String errorMessage = Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_NAME_ALREADY_EXISTS_ERROR_MESSAGE_txt;
                    MessageDialog.openError(parentShell, ERROR, errorMessage);
                }
            }
            else
            {
                String errorMessage = result.getErrorMessage();
                MessageDialog.openError(parentShell, ERROR, errorMessage);
            }

        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return newScenario;
    }

    /**
     * Nothing here catches the exceptions from dialog.run, so InvocationTargetException and
     * InterruptedException propagate through the throws clause along with the runnable's own
     * exception.
     */
    public static Scenario copyScenario(Shell parentShell, int oldScenarioId, String oldName, String newName, String newDescription, int projectId,
            int inputDataId) throws Exception
    {
        Scenario newScenario = null;

        CopyScenarioRunnable runnable = new CopyScenarioRunnable(oldScenarioId, newName, newDescription, projectId, inputDataId);

        ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
        dialog.run(true, false, runnable);

        if (runnable.isSuccess())
        {
            CopyScenarioResult result = runnable.getResult();

            if (!result.containsErrorMessage())
            {
                if (result.isNameUnique())
                {
                    newScenario = result.getNewScenario();

                    // Messages from the copy are informational: they are shown in their own
                    // dialog, and the new scenario is still returned.
                    if (result.isContainsMessages())
                    {
                        CopyScenarioMessagesDialog messagesDialog = new CopyScenarioMessagesDialog(parentShell, result.getMessages());
                        messagesDialog.open();
                    }
                }
                else
                {
                    String errorMessage = Messages.ScenarioSaveAsDialog_SCENARIO_SAVEAS_DIALOG_NAME_ALREADY_EXISTS_ERROR_MESSAGE_txt;
                    MessageDialog.openError(parentShell, ERROR, errorMessage);
                }
            }
            else
            {
                String errorMessage = result.getErrorMessage();
                MessageDialog.openError(parentShell, ERROR, errorMessage);
            }
        }
        else
        {
            throw runnable.getException();
        }

        return newScenario;
    }

    /**
     * Builds the query from the page state. For example, an unmodified page with a scenario whose
     * status is not imported sends [userId]; any other case sends [userId, inputDataId of the
     * scenario's project], in that order. Returns null if the dialog fails.
     */
    public static ArrayList retrieveProjects(Shell parentShell, boolean isPageModified, Scenario scenario)
    {
        ArrayList projects = null;

        try
        {
            // The user id comes from the Session singleton, so a user must be set in the session
            // before this is called.
            int userId = Session.getInstance().getUser().getUserId();

            RetrieveProjectsQueryType queryType = null;
            ArrayList parameters = new ArrayList();

            if ((!isPageModified) && (!scenario.getStatus().isImported()))
            {
                // retrieve projects for user id
                queryType = RetrieveProjectsQueryType.PROJECTS_WITH_USER_ID;
                parameters.add(new Integer(userId));
            }
            else
            {
                // The input data id is read from the scenario's project, so this branch needs the
                // scenario to have a project.
                int inputId = scenario.getProject().getInputDataId();

                // retrieve projects for user id and input id
                queryType = RetrieveProjectsQueryType.PROJECTS_WITH_USER_AND_INPUT_ID;
                parameters.add(new Integer(userId));
                parameters.add(new Integer(inputId));
            }

            RetrieveProjectsRunnable runnable = new RetrieveProjectsRunnable(queryType, parameters);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
            dialog.run(true, false, runnable);

            projects = runnable.getProjects();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return projects;
    }

    /**
     * Same lookup as the first branch of retrieveProjects, but the caller supplies the user id
     * instead of it being read from the session.
     */
    public static ArrayList retrieveUserProjects(Shell parentShell, int userId)
    {
        ArrayList projects = null;

        try
        {
            RetrieveProjectsQueryType queryType = RetrieveProjectsQueryType.PROJECTS_WITH_USER_ID;
            ArrayList parameters = new ArrayList();
            parameters.add(new Integer(userId));

            RetrieveProjectsRunnable runnable = new RetrieveProjectsRunnable(queryType, parameters);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
            dialog.run(true, false, runnable);

            projects = runnable.getProjects();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return projects;
    }
}
