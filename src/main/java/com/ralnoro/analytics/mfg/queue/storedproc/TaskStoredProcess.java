package com.ralnoro.analytics.mfg.queue.storedproc;

import com.ralnoro.analytics.mfg.queue.infoserv.QueueMetadataUtils;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.UserRuntimeResources;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.task.Task;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.wsps.WspsUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRServerContext;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionStatusListener2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;
import com.ralnoro.services.storedprocess.metadata.StoredProcessOptions;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Class for running a stored process under the control of the JobMgmt machinery
 */
public class TaskStoredProcess extends Task implements TaskInterface {

    // ---- Complex type declarations ---- //
    /**
     * Listener for monitoring execution of the stored process
     */
    class InternalStoredProcAsynchListener implements
            ExecutionStatusListener2Interface {

        /**
         * Constructor
         */
        public InternalStoredProcAsynchListener() {
        }

        /**
         * Invoked at different stages of the stored process execution.
         */

        public void executionStatusChanged(
                Execution2Interface executionInterface) throws RemoteException {
            // Any failure while reading the status is rethrown as a RemoteException, the only
            // checked exception this method declares.
            try {
                // status 3 and 4 both end the execution
                if ((executionInterface.getStatus() == 3)
                        || (executionInterface.getStatus() == 4)) {
                    // Once this is set, the polling loop in execute() ends at its next wake-up.
                    _storedProcessCompleted = true;
                }
            } catch (Exception ex) {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    // ---- Constants ---- //
    public final static long LONG_STORED_PROC_WAKEUP_INTERVAL = 5 * 1000;
    /**
     * These names are used both as parameter names and as inter-task result keys, so the values
     * set in insertStandardStoredProcessParameters() are found under the same names.
     */
    final static public String PARAM_NAME_JOB_ID = "QueuingJobId";
    final static public String PARAM_NAME_JOB_IS_BATCH = "QueuingJobIsBatch";
    final static public String PARAM_NAME_ON_BEHALF_OF_USER_ID = "QueuingOnBehalfOfUserId";
    final static public String PARAM_NAME_USER_LOCALE = "QueuingUserLocale";
    /**
     * The order of this array fixes the order of the leading entries returned by
     * getStoredProcParamNames().
     */
    static public String STANDARD_QUEUING_STORED_PROC_PARAM_NAMES[] = {
            PARAM_NAME_JOB_ID, PARAM_NAME_JOB_IS_BATCH,
            PARAM_NAME_ON_BEHALF_OF_USER_ID, PARAM_NAME_USER_LOCALE };

    // ---- Data members ---- //
    private boolean _wantSASLogProcessed = false;
    private boolean _runStoredProcAsynch = false;
    private String _storedProcessPath;
    private StoredProcess2Interface _storedProcIfc;
    private Execution2Interface _executionInterface;
    private InternalStoredProcAsynchListener _executionListener;
    private volatile boolean _storedProcessCompleted = false;
    private boolean _adjustedStoredProcParameterNamesForBatchJobId = false;
    private String _storedProcParamNames[];
    private SASLogSummary _sasLogSummary;

    // ---- Constructors ---- ////

    /**
     * Constructor used when executing a task
     */
    public TaskStoredProcess(JobInterface owningJob, String storedProcessPath,
            String storedProcParamNames[], boolean wantSASLogProcessed,
            boolean runStoredProcAsynch) {

        super(owningJob, -1);

        // The path is not checked here. An empty path is rejected later, when the stored process
        // interface is looked up.
        _storedProcessPath = storedProcessPath;
        _storedProcParamNames = storedProcParamNames;
        _wantSASLogProcessed = wantSASLogProcessed;
        _runStoredProcAsynch = runStoredProcAsynch;

    }

    /**
     * Constructor used when executing a task. Assumes SAS log will be processed.
     */
    public TaskStoredProcess(JobInterface owningJob, String storedProcessPath,
            String storedProcParamNames[], boolean runStoredProcAsynch) {

        super(owningJob, -1);

        // This constructor rejects a missing path at once instead of waiting until pre-runtime
        // initialization.
        if (QueueClientUtil.isEmpty(storedProcessPath)) {
            throw new IllegalArgumentException(
                    "No path to the stored process was found");
        }

        _storedProcessPath = storedProcessPath;
        _storedProcParamNames = storedProcParamNames;
        _wantSASLogProcessed = true;
        _runStoredProcAsynch = runStoredProcAsynch;
    }

    // ---- Getters/Setters ---- //
    public boolean getCreatesTemporaryWorkArtifactsForDownstreamUseTask() {
        // This task always reports that it creates temporary work artifacts.
        return true;
    }

    public String getStoredProcPath() {
        return _storedProcessPath;
    }

    /**
     * Sets the stored process parameter names. The standard Queuing
     * parameters are not to be included in the names you supply to the task;
     * they are prepended when the names are retrieved.
     */
    public void setStoredProcParamNames(String paramNames[]) {
        _storedProcParamNames = paramNames;
    }

    /**
     * returns an array of stored process parameter names
     */
    public String[] getStoredProcParamNames() throws QueuingException {

        try {
            // Prepend the standard parameter names only once
            if (!_adjustedStoredProcParameterNamesForBatchJobId) {

                // The flag is set before the array is built, so every later call returns the
                // stored array unchanged and the standard names are never prepended twice. For
                // example, user names {"a","b"} become {QueuingJobId, QueuingJobIsBatch,
                // QueuingOnBehalfOfUserId, QueuingUserLocale, "a", "b"} on the first call, and
                // later calls return that same array.
                _adjustedStoredProcParameterNamesForBatchJobId = true;

                String adjustedParamNames[] = null;
                int i = 0;
                // A null list yields only the four standard names. An empty list gives the same
                // result through the other branch.
                if (_storedProcParamNames != null) {
                    // Here i is still 0, so the length is the user names plus the four standard
                    // ones. Two user names give a length of 6.
                    adjustedParamNames = new String[i
                            + _storedProcParamNames.length
                            + STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length];
                    // leave the first few slots for the standard parameters

                    for (i = STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length; i < _storedProcParamNames.length
                            + STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length; i++) {
                        // User name k lands in slot k + 4, leaving slots 0 to 3 for the standard
                        // names.
                        adjustedParamNames[i] = _storedProcParamNames[i
                                - STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length];
                    }

                } else {

                    // only room for the standard parameters
                    adjustedParamNames = new String[STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length];
                }

                // Both branches fill slots 0 to 3 here, in the order of
                // STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.
                for (i = 0; i < STANDARD_QUEUING_STORED_PROC_PARAM_NAMES.length; i++) {
                    adjustedParamNames[i] = STANDARD_QUEUING_STORED_PROC_PARAM_NAMES[i];
                }

                // now replace with the adjusted version
                _storedProcParamNames = adjustedParamNames;
            }
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to retrieve stored process parameter names", e);
        }

        // This is the internal array itself, so changes a caller makes to it show up in later
        // calls.
        return _storedProcParamNames;

    }

    /**
     * Inserts standard Queuing values for the standard parameters (e.g.
     * batchJobId (i.e. interactive or not) that can be passed to all stored
     * processes
     */
    public void insertStandardStoredProcessParameters() throws QueuingException {

        // Provide values for the standard parameters:
        // QueuingJobId, QueuingJobIsBatch, QueuingOnBehalfOfUserId,
        // QueuingUserLocale

        // QueuingJobId is the job id.
        String jobId;
        jobId = getOwningJob().getJobId();
        safelyInsertStoredProcParamIntoInterTaskResults(PARAM_NAME_JOB_ID,
                jobId);

        // QueuingJobIsBatch is Y for non-interactive jobs and N for
        // interactive jobs.
        JobInterface jobIfc = getOwningJob();
        // The flag is inverted: interactive jobs get "N" and batch jobs get "Y".
        String batchFlag = jobIfc.getIsInteractive() ? "N" : "Y";
        safelyInsertStoredProcParamIntoInterTaskResults(
                PARAM_NAME_JOB_IS_BATCH, batchFlag);

        // QueuingOnBehalfOfUserId is the user for whom the process is
        // executed.
        String userUniqueName = jobIfc.getExecContext().getUserUniqueName();
        safelyInsertStoredProcParamIntoInterTaskResults(
                PARAM_NAME_ON_BEHALF_OF_USER_ID, userUniqueName);

        // QueuingUserLocale is the userLocale
        String localeStr = WspsUtil.getLocaleForSASCodeRun(this);
        safelyInsertStoredProcParamIntoInterTaskResults(
                PARAM_NAME_USER_LOCALE, localeStr);
    }

    /**
     * Inserts a stored process param in such a way that it's okay if it's
     * already there.
     */
    protected void safelyInsertStoredProcParamIntoInterTaskResults(
            String paramName, String paramValue) throws QueuingException {
        // remove the previous one if it exists
        getOwningJob().removeInterTaskResult(paramName);

        // Removing the old value first guarantees that the value given here is the one left under
        // this name.
        getOwningJob().insertInterTaskResult(paramName, paramValue);
    }

    /**
     * set the SAS Log Text
     */
    public void setSASLog(SASLogSummary logSummary) throws QueuingException {
        _sasLogSummary = logSummary;
    }

    /**
     * Returns a reference to the SASLogSummary in case someone might want
     * access to the log or something like that
     */
    public SASLogSummary getSASLog() {
        return _sasLogSummary;
    }

    /**
     * Returns any errors reported in the SAS log
     */
    public List<SASLogLineItem> getStoredProcErrorMessages() {
        // Returns null until a log summary has been set.
        return _sasLogSummary == null ? null : _sasLogSummary
                .getApplicationErrorMessages();
    }

    /**
     * Returns whether there are any errors reported in the SAS log
     */
    public boolean getHasStoredProcErrorMessages() {
        List<SASLogLineItem> errorMessages = getStoredProcErrorMessages();
        // A null list and an empty list both count as no messages.
        return errorMessages != null && errorMessages.size() > 0;
    }

    /**
     * Returns any user messages reported in the SAS log
     */
    public List<SASLogLineItem> getStoredProcUserMessages() {
        return _sasLogSummary == null ? null : _sasLogSummary
                .getApplicationUserMessages();
    }

    /**
     * Returns whether there are any user messages reported in the SAS log
     */
    public boolean getHasStoredProcUserMessages() {
        List<SASLogLineItem> userMessages = getStoredProcUserMessages();
        return userMessages != null && userMessages.size() > 0;
    }

    // ---- Overriding Task ---- ////
    /**
     * Task pre-execution processing
     */
    @Override
    public void doPreRuntimeInitializations(ExecContext preRunTimeExecContext)
            throws QueuingException {

        try {
            // The base initialization runs before the lookup. Any failure in either step is
            // reported with the stored process path.
            super.doPreRuntimeInitializations(preRunTimeExecContext);

            // createRunnable() and execute() both use this interface, so this step must have run
            // before either of them.
            _storedProcIfc = getStoredProcessIfc(preRunTimeExecContext);
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to retrieve BI Platform stored process interface for ["
                            + _storedProcessPath + "]", e);
        }
    }

    /**
     * Return a runnable that can be run to execute the specific logic of the
     * task.
     */
    @Override
    public Runnable createRunnable(UserRuntimeResources userServerResources)
            throws QueuingException {

        Runnable runner = null;

        try {
            // Kept for execute(), which takes its connection from these resources.
            _userServerResources = userServerResources;
            runner = createStoredProcessRunnable(userServerResources);
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to get a runnable for a stored process task", e);
        }
        return runner;
    }

    // -- local helpers -- //

    /**
     * Creates a runnable for the result type of the stored process
     */
    private Runner createStoredProcessRunnable(
            UserRuntimeResources userServerResources) throws ServiceException,
            RemoteException {

        TaskStoredProcess taskProcess = this;
        // The result type selects the runner. Any value other than the three listed raises
        // IllegalArgumentException, which createRunnable() wraps as a QueuingException.
        int resultType = _storedProcIfc.getResultType();
        ConnectionInterface connIfc = userServerResources.getConnectionIfc();

        switch (resultType) {
        case 256: // no result
            return new RunnerNoResult(_storedProcIfc, taskProcess, connIfc);

        case 512: // result set
            return new RunnerResultSet(_storedProcIfc, taskProcess, connIfc);

        case 1024: // streaming
            return new RunnerStreaming(_storedProcIfc, taskProcess, connIfc);

        default:
            throw new IllegalArgumentException(
                    "unhandled process result type: " + resultType);
        }
    }

    /**
     * Retrieve the StoredProcessIfc from the stored proc found under the
     * configured metadata path
     */
    private StoredProcess2Interface getStoredProcessIfc(ExecContext execContext)
            throws QueuingException {

        StoredProcess2Interface spi = null;
        try {
            // The three-boolean constructor does not check the path, so an empty path is first
            // rejected here.
            if ((_storedProcessPath == null)
                    || (_storedProcessPath.length() == 0)) {
                throw new IllegalArgumentException(
                        "No path to the stored process was found");
            }

            StringBuffer storedProcNameBuf = new StringBuffer();
            FolderInterface folder = QueueMetadataUtils.traverseFolderPath(
                    execContext, _storedProcessPath, storedProcNameBuf);

            SessionContextInterface session = execContext.getSession();
            String storedProcName = storedProcNameBuf.toString();
            MetadataInterface mi = folder.getItem(storedProcName);
            StoredProcessOptions stpopts = new StoredProcessOptions();
            stpopts.setSessionContextInterface(session);

            // A missing item and an item that is not a stored process are reported separately.
            // Both land in the generic catch below, which wraps them as QueuingException.
            if (mi == null) {
                throw new IllegalArgumentException(
                        "Failed to find stored process [" + storedProcName
                                + "] under path [" + _storedProcessPath + "]");
            } else if (!(mi instanceof StoredProcess)) {

                throw new IllegalArgumentException("Found [" + storedProcName
                        + "] under path [" + _storedProcessPath
                        + "] but it wasn't a stored process");

            } else {
                StoredProcess sp = (StoredProcess) mi;
                // The service object is bound to the session of the given exec context.
                spi = (StoredProcess2Interface) sp
                        .newServiceObject(stpopts);

                // lookup the server context under which it runs
                List<Object> whoHasThisLogicalServer = spi.getServer()
                        .getServed();

                // list of servers that run this LogicalServer
                for (int i = 0; i < whoHasThisLogicalServer.size(); i++) {
                    // Only OMRServerContext entries are used. If several are found, the last one
                    // wins because each overwrites the saved name; if none are found, no name is
                    // saved.
                    Object served = whoHasThisLogicalServer.get(i);
                    if (served instanceof OMRServerContext) {
                        OMRServerContext serverContext = (OMRServerContext) served;
                        String serverContextName = serverContext.getName();
                        // save for later
                        setAssignedServerContextName(serverContextName);
                    }
                }

                // infer the server type
                int serverType = 3;
                // Only stored process server type 1 maps to task server type 4. Every other value
                // maps to 3.
                int storedProcessServerType = spi.getServerType();
                // need to map the stored process server type to the task
                // server type
                if (storedProcessServerType == 1) {
                    serverType = 4;
                }
                // save for later
                setServerType(serverType);

            }

            return spi;

        } catch (RemoteException remoteException) {
            // The specific catches come before the generic one so the message names the kind of
            // failure.
            throw new QueuingException(
                    "Failed to retrieve StoredProcess2Interface - RemoteException",
                    remoteException);
        } catch (com.ralnoro.services.ServiceException serviceException) {
            throw new QueuingException(
                    "Failed to retrieve StoredProcess2Interface - ServiceException",
                    serviceException);
        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to retrieve StoredProcess2Interface - Unknown exception",
                    e);
        }
    }

    /**
     * Returns true if the Task wants to have the SASLog consumed. If consumed,
     * the implemented method "handleLog" will be invoked.
     */
    public boolean wantsSASLogProcessed() {
        return _wantSASLogProcessed;
    }

    /**
     * This method is invoked under queueing !ONLY! to process any results
     */
    public void handleResults(final Result[] results) throws RunningException {
        // user task is responsible for handling results on it's own
    }

    /**
     * This method is invoked !ONLY! if the task returns true to
     * wantSASLogProcessed()
     */
    public void handleLog() {
        try {
            // Failures are only logged, so a problem with the log never fails the task.
            getOwningJob().logJobComment(_sasLogSummary);
        } catch (Exception e) {
            _logger.error("Failed to handle SAS log: "
                    + e.getLocalizedMessage());
        }
    }

    /**
     * Cleanly release all held resources and return
     */
    @Override
    public void cleanUp() throws QueuingException {
        try {
            if (_storedProcIfc != null) {
                // A failure to destroy is ignored, so the field is still cleared and the base
                // cleanup still runs.
                _storedProcIfc.destroy();
            }
        } catch (Exception e) {
            // how can we meaningfully recover?
        } finally {
            // Clearing the field makes a repeated cleanUp() skip the destroy call.
            _storedProcIfc = null;
            super.cleanUp();
        }
    }

    /**
     * Execute the SAS "code"...i.e. a stored process. This method blocks until
     * execution of the stored process completes or the job's work is cancelled
     */
    @Override
    public void execute() throws QueuingException {

        try {
            // start execution and wait for completion synchronously or
            // asynchronously
            _executionListener = new InternalStoredProcAsynchListener();
            _executionInterface = null;
            if (_runStoredProcAsynch) {
                // In asynchronous mode the listener sets the completion flag. The loop checks it,
                // and the job's cancel flag, every 5000 ms, so either is noticed up to five
                // seconds late. On cancellation the loop ends and the execution object is
                // destroyed below.
                _executionInterface = _storedProcIfc.execute(false,
                        _executionListener, false,
                        _userServerResources.getConnectionIfc());
                while (!_storedProcessCompleted
                        && !getOwningJob().getCancelWork()) {
                    Thread.sleep(LONG_STORED_PROC_WAKEUP_INTERVAL);
                }
            } else {
                // In synchronous mode no listener is registered, and waitForCompletion() blocks
                // this thread until the run ends.
                _executionInterface = _storedProcIfc.execute(true, null, false,
                        _userServerResources.getConnectionIfc());
                _executionInterface.waitForCompletion();
            }

            // Destroy the execution object.
            _executionInterface.destroy();
        } catch (Exception e) {
            if (_executionInterface != null) {
                try {
                    _executionInterface.destroy();
                } catch (Exception destroyException) {
                    // the original failure is reported below
                }
            }
            // An InterruptedException from the sleep is also wrapped here.
            throw new QueuingException("Failed to run the stored process.", e);
        }

    }
}
