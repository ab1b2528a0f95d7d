/*
 * Runs, schedules, deletes or refreshes a scoring job for the scoring task selected in the
 * projects tree, and reports the outcome in a dialog. The work runs off the Swing event thread.
 * performExecute starts a ScoringTaskWorker. Its doInBackground reads the selected user object and
 * action argument 0, then passes them to executeScoring, which dispatches on that flag to the
 * matching ScoringTask call and returns its job status. done() picks an error, warning or info
 * dialog from the status's log summary and task logs, then refreshes the master object and the
 * selected node. The repository's background thread count is raised at the start of the work and
 * lowered in done().
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.perspectives.MainPerspective;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsNoExitDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.SwingWorker;

public class BackgroundScoringJobAction extends AppAction
{
    private static final long serialVersionUID = 310L;

    /**
     * The four flag values are compared against action argument 0. executeScoring matches them
     * exactly, while done() also matches them ignoring case when it chooses the message.
     */
    public static final String EXECUTION_FLAG = "execute";
    public static final String SCHEDULING_FLAG = "scheduling";
    public static final String DELETE_FLAG = "delete";
    public static final String REFRESH_LOG_FLAG = "refreshJobLog";

    public NodeInterface getSelectedNode()
    {
        NodeInterface node = ProjectsTreeView.getSelectedNode();
        return node;
    }

    @Override
    protected void preExecute( ActionEvent e )
    {
        // Marks the action canceled for any selected node whose type string is not "ScoringTask".
        if ( !getSelectedNode().getType().equals("ScoringTask") )
        {
            setActionCanceled(true);
        }
    }

    @Override
    protected void performExecute( ActionEvent e )
    {
        ScoringTaskWorker scTask = new ScoringTaskWorker();
        scTask.execute();
    }

    @Override
    protected void postExecute( ActionEvent e )
    {
    }

    /**
     * Reads the selection from MainPerspective, unlike getSelectedNode, which reads
     * ProjectsTreeView. The worker casts the result to ScoringTask, so the selected user object
     * must implement it.
     */
    public ServerObj getSelectedUserObject()
    {
        NodeInterface node = MainPerspective.getSelectedNode();
        return (ServerObj) node.getUserObject();
    }

    /**
     * Dispatches on executionFlag and returns the job status. The result is null when the flag
     * matches none of the four constants.
     */
    public MmJobStatus executeScoring( ScoringTask st, String executionFlag )
    {
        String log = null;
        int count = 1000;// default to execute 1000 obs

        ScoringTaskType scoringTaskType = st.getScoringTaskExecutionType();
        try
        {
            // Only TEST tasks read their observation count. A non-numeric value such as "abc"
            // throws NumberFormatException and falls back to 1000.
            if ( scoringTaskType == ScoringTaskType.TEST )
            {
                count = Integer.valueOf(st.getNumberOfObs());
            }
        }
        catch ( NumberFormatException e )
        {
            count = 1000;
        }

        System.out.println("ExecuteScoring");

        MmJobStatus jobStatus = null;
        // Matching is case-sensitive, and the flag must not be null because equals is called on
        // it.
        if ( executionFlag.equals(EXECUTION_FLAG) )
        {
            // Immediate execution: the task builds its job description and runs it, and the
            // returned status is what done() inspects.
            MmJobDTO jobDto = st.getScoringJobCode();
            jobStatus = st.executeScoringJob(jobDto);

        }
        else if ( executionFlag.equals(SCHEDULING_FLAG) )
        {
            // scheduling
            MmJobDTO jobDto = st.getScoringJobCode();
            // The server lookups below print and swallow any exception. That leaves the list null,
            // so the later null checks pick no server.
            JobManagementServiceInterface jobService = st.getJobService();
            List<SchedulerServerInfo> ssList = null;
            try
            {
                ssList = jobService.getSchedulingServers(106);
            }
            catch ( MMServiceException e )
            {
                e.printStackTrace();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            // Only the first scheduling server returned is used; with none, the scheduling call reports the refusal.
            SchedulerServerInfo ssInfo = ssList == null || ssList.isEmpty() ? null : ssList.get(0);

            // List the batch servers associated with the scheduler server and use the first one available.

            List<BatchServerInfo> bsList = null;
            try
            {
                bsList = jobService.getJESBatchServers(ssInfo);
            }
            catch ( MMServiceException e )
            {
                e.printStackTrace();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }

            // As with the scheduler, the first batch server is taken, or null when the lookup
            // failed or returned none.
            BatchServerInfo bsInfo = bsList == null || bsList.isEmpty() ? null : bsList.get(0);
            SASFolder sasFolder = new SASFolder("/Shared Data");// The folder that job will locate at.

            // The job goes to the fixed folder and is triggered by the daily event built in
            // getTriggerEventInfo.
            TriggerEventInfo triInfo = getTriggerEventInfo();
            jobStatus = st.schedulingScoringJob(jobDto, sasFolder, ssInfo, bsInfo, triInfo);

        }
        else if ( executionFlag.equals(DELETE_FLAG) )
        {
            // Deleting and refreshing act on the task's existing schedule and need no job code.
            jobStatus = st.deleteScheduledJob();
        }
        else if ( executionFlag.equals(REFRESH_LOG_FLAG) )
        {
            jobStatus = st.refreshSchedulingProperties();
        }
        else
        {
            // just get the result log
            log = st.getSASLog();
        }
        // For a flag other than the four constants this is null, which done() reports with the
        // execution-failed dialog.
        return jobStatus;
    }

    /**
     * Builds a trigger with one time event named "TimeEvent". Its daily recurrence starts at the
     * current moment, and the hours "14", minutes "00" and duration 1 are passed to the event as
     * given.
     */
    private TriggerEventInfo getTriggerEventInfo()
    {
        TriggerEventInfo teinfo = new TriggerEventInfo();
        TimeEventInfo timeEvent = new TimeEventInfo();
        timeEvent.setName("TimeEvent");
        DailyRecurrence recurrence = new DailyRecurrence();
        Date nowDate = new Date();
        nowDate.setTime(System.currentTimeMillis());
        GregorianCalendar nowCal = new GregorianCalendar();
        nowCal.setTime(nowDate);
        recurrence.setStartDate(nowCal);
        timeEvent.setRecurrence(recurrence);
        String hr = "14";
        String mi = "00";
        timeEvent.setHours(hr);
        timeEvent.setMinutes(mi);
        timeEvent.setDuration(1);

        teinfo.setEvent(timeEvent);

        return teinfo;
    }

    /**
     * Runs executeScoring on a worker thread and shows the result from done(). Each action
     * invocation creates a new instance, because a SwingWorker can be executed only once.
     */
    class ScoringTaskWorker extends SwingWorker<Void, Void> {

        boolean flag = true;
        String log = "";
        private ScoringTask scoringTask;
        private MmJobStatus jobExecStatus;
        private String executionFlag;

        @Override
        protected Void doInBackground()
        {
            // Counted before any other work, so that the decrement in done(), which runs however
            // doInBackground ends, pairs with it.
            MDSApp.getRepository().addBGThreadCount();
            // These worker fields are written on the worker thread and read in done(), which runs
            // only after doInBackground has finished.
            scoringTask = (ScoringTask) getSelectedUserObject();
            // Argument 0 of the action selects the operation and must equal one of the flag
            // constants for a job status to come back.
            executionFlag = getArg(0);
            jobExecStatus = executeScoring(scoringTask, executionFlag);
            return null;
        }

        public void done()
        {
            // decrement the background thread count
            MDSApp.getRepository().decBGThreadCount();

            // get() rethrows any exception from doInBackground wrapped in ExecutionException. That
            // case shows the execution-failed dialog and skips the refresh below.
            try
            {
                get();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                AppErrorDialog errorDialog = new AppErrorDialog();
                errorDialog.setMessage(TXT.SCORING_EXECUTION_FAILED);
                errorDialog.setVisible(true);
                return;
            }

            // With no task read, nothing is reported or refreshed.
            if ( scoringTask == null )
            {
                return;
            }

            // A workspace error closes the task's execution results and reports failure without
            // reading the job status or refreshing the tree.
            if ( scoringTask.hasWorkspaceError() )
            {
                scoringTask.closeExecutionResults();
                String msg = TXT.SCORING_EXECUTION_FAILED;
                AppErrorDialog errorDialog = new AppErrorDialog();
                errorDialog.setMessage(msg);
                errorDialog.setVisible(true);
            }
            else
            {
                String msg;
                boolean hasError = false;
                boolean noLog = false;
                String errorMsg = "";

                // Argument 0 is re-read here to pick the default success message. The message is
                // replaced below if the first log summary reports errors.
                String executeFlag = getArg(0);
                if ( DELETE_FLAG.equalsIgnoreCase(executeFlag) )
                {
                    msg = TXT.SCORING_SCHEDULE_DELETE_SUCCESS;
                }
                else if ( REFRESH_LOG_FLAG.equalsIgnoreCase(executeFlag) )
                {
                    msg = TXT.SCORING_SCHEDULE_REFRESHJOBLOG_SUCCESS;
                }
                else
                {
                    msg = TXT.SCORING_EXECUTION_SUCCESS;
                }
                // A null status, for example from an unrecognized flag, is shown as an execution
                // failure, and the refresh is skipped.
                if ( jobExecStatus == null )
                {
                    AppErrorDialog errorDialog = new AppErrorDialog();
                    errorDialog.setMessage(TXT.SCORING_EXECUTION_FAILED);
                    errorDialog.setVisible(true);
                    return;
                }
                List<MmLogSummary> logs = jobExecStatus.getLogSummary();

                // Only the first log summary decides whether the job failed. A SAS or application
                // error flag switches to the operation's failure message and collects the details.
                if ( logs != null && logs.size() > 0 )
                {
                    MmLogSummary summary = logs.get(0);
                    if ( summary.isSASErrors() || summary.isApplicationErrors() )
                    {
                        if ( DELETE_FLAG.equalsIgnoreCase(executeFlag) )
                        {
                            msg = TXT.SCORING_SCHEDULE_DELETE_FAILED;
                        }
                        else if ( REFRESH_LOG_FLAG.equalsIgnoreCase(executeFlag) )
                        {
                            msg = TXT.SCORING_SCHEDULE_REFRESHJOBLOG_FAILED;
                        }
                        else
                        {
                            msg = TXT.SCORING_EXECUTION_FAILED;
                        }

                        hasError = true;
                        StringBuffer errorSB = new StringBuffer();

                        // Every item of every non-null task log list is joined, one per line, into
                        // the error details. For lists ["a","b"] and ["c"] the details read
                        // "a\nb\nc\n".
                        if ( jobExecStatus.getTaskLogs() != null )
                        {
                            List<StringList> taskLogs = jobExecStatus.getTaskLogs();
                            for ( StringList lstRef : taskLogs )
                            {
                                if ( lstRef != null )
                                {
                                    List<String> logItems = lstRef.getItem();
                                    for ( String logItem : logItems )
                                    {
                                        errorSB.append(logItem).append("\n");
                                    }
                                }
                            }
                        }
                        errorMsg = errorSB.toString();
                    }
                }

                // check whether the job execution produced any log
                if ( jobExecStatus.getTaskLogs() != null && jobExecStatus.getTaskLogs().size() != 0 )
                {
                    // Only the first task log list is checked: a null or empty first list counts
                    // as no log, even if later lists have items.
                    StringList lstRef = jobExecStatus.getTaskLogs().get(0);

                    if ( lstRef == null || lstRef.getItem() == null || lstRef.getItem().size() == 0 )
                    {
                        noLog = true;
                    }
                }
                else
                {
                    // A delete may return no task logs at all without that counting as missing
                    // output.
                    if ( !DELETE_FLAG.equalsIgnoreCase(executeFlag) )
                    {
                        noLog = true;
                    }
                }

                // Dialog precedence: errors first, then a missing-log warning for immediate
                // execution, then a missing-log notice for a log refresh, else the message chosen
                // above. Scheduling with no log therefore falls through to the success message.
                if ( hasError )
                {
                    AppErrorDetailsNoExitDialog errorDialog = new AppErrorDetailsNoExitDialog();
                    errorDialog.setMessage(msg);
                    errorDialog.setMessageDetails(errorMsg);
                    errorDialog.setVisible(true);
                }
                else if ( noLog && EXECUTION_FLAG.equals(executionFlag) )
                {
                    AppErrorDetailsNoExitDialog errorDialog = new AppErrorDetailsNoExitDialog();
                    String message = RB.getString("warning.scoring.no_saslog.txt");
                    errorDialog.setMessage(message);
                    errorDialog.setMessageDetails(RB.getString("warning.scoring.no_saslog.content.txt"));
                    errorDialog.setVisible(true);
                }
                else if ( noLog && REFRESH_LOG_FLAG.equals(executionFlag) )
                {
                    AppDialog dialog = new AppInfoDialog();
                    String message = RB.getString("info.scoring.no_saslog.txt");
                    dialog.setMessage(message);
                    dialog.setVisible(true);
                }
                else
                {
                    AppDialog infoDialog = new AppInfoDialog();
                    infoDialog.setMessage(msg);
                    infoDialog.setVisible(true);
                }
                // The master object and the node are refreshed after every outcome with a job
                // status, except a workspace error.
                MDSApp.refreshMasterObject();
                // Uses the ProjectsTreeView selection at completion time, which may differ from
                // the node that was selected when the job started.
                ProjectsTreeView.refreshNode(getSelectedNode());
            }
        }

    }
}
