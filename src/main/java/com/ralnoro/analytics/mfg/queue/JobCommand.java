package com.ralnoro.analytics.mfg.queue;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

/**
 * Applications may use this abstract class to implement the "commands" that
 * the End User requires in order to provide useful data collection processing
 * of jobs that are processed via the queue server.
 * 
 * Feel free to register any static inter task results that are always supposed
 * to be in the job instance
 */
public abstract class JobCommand {

    private QueueManager queueManager = null;
    private final ExecContext execContext;

    /** What application initiated the job. */
    private final String applicationName;

    /** What kind of job this is. */
    private String jobType = null;

    /** The appropriate locale for the job. */
    private String jobLocale = null;

    /** The (objectId) of the subject of the job. */
    private String subjectId = null;

    /** The (metadata type) of the subject of the job. */
    private String subjectType = null;

    /** A map of values set up by the Application that are used by all Tasks. */
    private Map<String, Object> jobAttrs = null;

    /** If this is a new "General/Simple API" job or a legacy job type. */
    private boolean isGeneralJob;

    /**
     * If this is a new "General/Simple API" batch job or a new "General/Simple
     * API" interactive job. Not used for legacy jobs.
     */
    private boolean isInteractiveJob;

    /**
     * If this is general interactive job...and user is in a wait loop on the
     * client somewhere.
     */
    private boolean isWaiting;

    /**
     * If this is general interactive job...and user want to run session on
     * ServerContext that is not chosen by default...else null.
     */
    private String assignedServerContextName;
    
    /**
     * true means to disable SAS logging from anywhere inside of a job
     */
    private boolean _disableSASLogging = false;

    /**
     * Creates a JobCommand that creates and runs all the interactive
     * "General/Simple API" jobs that the client may need. The caller must
     * already have retrieved a queue manager. This constructor is used in
     * clients that are actually running within QueueServer.
     * 
     * @param qM
     *            valid QueueManager instance
     * @applicationName the name of the application initiating this job command
     */
    public JobCommand(QueueManager qM, ExecContext context,
            String applicationName) {
        if (qM == null) {
            throw new IllegalArgumentException(
                    "Must have a QueueManager to run a JobCommand");
        }
        // qM is checked first because a null context is replaced here with the queue manager's
        // system context.
        if ( context == null ) context = qM.getSystemExecContext();
        if (applicationName == null) {
            throw new IllegalArgumentException("null applicationName");
        }
        queueManager = qM;
        isGeneralJob = false;
        execContext = context;
        this.applicationName = applicationName;
        isInteractiveJob = true; // to be compatible with earlier logic
    }

    /**
     * Creates a JobCommand that creates and runs all the bathc
     * "General/Simple API" jobs that the client may need. The caller must
     * already have retrieved a queue manager. This constructor is used in
     * clients that are actually running within QueueServer.
     * 
     * @param qM
     *            valid QueueManager instance
     * @applicationName the name of the application initiating this job command
     * @jobType the type of the job to create
     * @jobLocale the locale to be honored when producing output artifacts
     *            later in the job run
     * @subjectId the objectId of the subject of this job
     * @subjectType the metadata type of the subject of this job
     * @jobAttrs a Map of arbitrary job requires that are to become attributes
     *           of the running job
     */
    public JobCommand(QueueManager qM, ExecContext context, String applicationName, String jobType,
            String jobLocale, String subjectId, String subjectType,
            Map<String, Object> jobAttrs) {
        // The chained constructor validates qM and applicationName first. jobAttrs is not checked
        // and may be null.
        this(qM, context, applicationName);
        // This overrides the interactive default set by the chained constructor, making the
        // command a legacy batch job.
        isInteractiveJob = false; // to be compatible with earlier logic
        if (jobType == null) {
            throw new IllegalArgumentException("null jobType");
        }
        if (jobLocale == null) {
            throw new IllegalArgumentException("null jobLocale");
        }
        if (subjectId == null) {
            throw new IllegalArgumentException("null subjectId");
        }
        if (subjectType == null) {
            throw new IllegalArgumentException("null subjectType");
        }
        this.jobType = jobType;
        this.jobLocale = jobLocale;
        this.subjectId = subjectId;
        this.subjectType = subjectType;
        this.jobAttrs = jobAttrs;
    }

    /**
     * Creates a JobCommand that creates and runs all the batch or interactive
     * "General/Simple API" jobs that the client may need. The caller must
     * already have retrieved a queue manager.
     * 
     * @param qM
     *            valid QueueManager instance
     * @applicationName the name of the application initiating this job command
     * @jobType the type of the job to create
     * @jobLocale the locale to be honored when producing output artifacts
     *            later in the job run
     * @subjectId the objectId of the subject of this job
     * @subjectType the metadata type of the subject of this job
     * @jobAttrs a Map of arbitrary job requires that are to become attributes
     *           of the running job
     * @isForInteractiveJob true means create an interactive job (one that
     *        expects zero other "idle" jobs to be used for it and further
     *        expects that it is ok to go a little over your appServer's large
     *        job usage limit in order for this job to be run)
     * @isWaiting true means user is waiting for this job to finish
     * @assignedServerContextName if the job is interactive a ServerContext
     *        name: "Workspace SASApp", etc... may be specified if the user is
     *        known to have to run on a session that is not known by default by
     *        application server instance metadata property overrides.
     * @param context a valid ExecContext when used within QueueServer; null
     *        otherwise
     */
    public JobCommand(QueueManager qM, ExecContext context,
            String applicationName, String jobType, String jobLocale,
            String subjectId, String subjectType,
            Map<String, Object> jobAttrs, boolean isInteractive,
            boolean isWaiting, String assignedServerContextName) {
        this( qM, context, applicationName, jobType,
                jobLocale, subjectId, subjectType, jobAttrs );
        this.isGeneralJob = true;
        isInteractiveJob = isInteractive;
        this.isWaiting = isWaiting;
        // A null context name leaves the choice of server context to the default.
        this.assignedServerContextName = assignedServerContextName;
    }

    /**
     * Returns the QueueManager instance to the client running in-proc or may
     * be used by remote clients to perform their reply processing...or any
     * other overly complicated business operations that need access to the
     * queue that really ought to be in his JobTask classes! NOTE: client
     * really ought to be very sure that all of his queue API operations are
     * not assuming that user-authorization has already occurred!
     * 
     * @return a QueueManager instance that provides "Queue API" functions to
     *         the client
     */
    public QueueManager getQueueManager() {
        return queueManager;
    }

    /**
     * Returns the user session required by the client in order to run on
     * behalf of a given user.
     * 
     * @return the user session to be used by all JobTasks that might need
     *         data replies or inter-task results
     */
    public ExecContext getUserSession() {
        return execContext;
    }
    
    /**
     * Asks the job to disable SAS logging for itself and all the tasks 
     * underneath it.
     * 
     * @param disableSasLogging true means to disable SAS logging while the job
     *        is running (anywhere at all in the job, including all tasks!)
     */
    public void setDisableSASLogging( boolean disableSasLogging ){
        // This flag is read only when execute builds the job.
        _disableSASLogging = disableSasLogging;
    }

    /**
     * Creates a batch or interactive job and pre-populates it with any
     * "constant" tasks that will always be in every one of these jobs. This
     * operation creates the job, submits it, optionally waits for the job to
     * complete, and optionally retrieves a return value from the
     * postProcessing operation that is invoked AFTER the job successfully
     * completes.
     * 
     * @return an object that the client understands or null if not coded to
     *         return anything
     */
    public final Object execute() throws QueuingException {
        Object objToReturn = null;
        try {
            // The job name is derived from the concrete subclass's class name, so renaming a
            // subclass changes the name of the jobs it creates.
            String jobName = QueueClientUtil.getJobShortName(this.getClass()
                    .getName());
            // Pre-run results are gathered before the job is created, and preProcess runs after
            // creation but before submission. An exception from either one means the job is never
            // submitted.
            Map<String, Object> initialInterTaskResults = getPreRunInterTaskResults();
            JobInterface job = null;
            // The general flag is tested first, and only the 11 argument constructor sets it, so
            // that constructor's isInteractive value applies. Otherwise the 3 argument constructor
            // yields a legacy interactive job and the 8 argument constructor a legacy batch job.
            if (isGeneralJob) {
                job = queueManager.createGeneralJob(applicationName, jobName,
                        jobType, jobLocale, subjectId, subjectType, jobAttrs,
                        execContext, isInteractiveJob, isWaiting,
                        assignedServerContextName);
            } else if (isInteractiveJob) {
                job = queueManager.createInteractiveJob(applicationName,
                        jobName, getUserSession());
            } else {
                job = queueManager.createBatchJob(null, // name is auto
                                                                        // generated
                        applicationName, jobName, jobType, jobLocale, subjectId,
                        subjectType, jobAttrs, execContext, null);
            }

            List<TaskInterface> tasks = preProcess();
            // The flag is applied before submission, so setDisableSASLogging must be called before
            // execute to affect that run.
            job.setDisableSASLogging( _disableSASLogging );
            if (initialInterTaskResults != null) {
                job.insertInterTaskResults(initialInterTaskResults);
            }
            // A null or empty task list is not an error; the job is still submitted, carrying only
            // the pre-run results.
            if (tasks != null && !tasks.isEmpty()) {
                job.addTasks(tasks);
            }
            this.queueManager.submitJob(job);

            // postProcess runs only when the job reports no termination error, and its result is
            // what execute returns.
            Throwable problem = job.getFirstJobTerminationError();
            if (problem == null) {
                objToReturn = postProcess(job);
            }
            if (problem != null) {

                throw new QueuingException(
                    "Error occurred during job run within command "
                    + this.getClass().getName(),
                    problem);
            }
            return objToReturn;
        } catch (Exception ex) {
            // This catch also receives the QueuingException thrown above for a job termination
            // error, so callers get that exception as the cause of this outer one. Failures from
            // preProcess, postProcess and the queue manager calls are wrapped the same way.
            throw new QueuingException(
                "Error occurred outside of job run within command "
                + this.getClass().getName(),
                ex);
        }
    }

    /**
     * Returns an InterTaskResults (map) that includes all the initial or
     * overriding values that are to be used by the client's JobTasks in order
     * to have the ingredients they need to perform useful work.
     * 
     * @return the InterTaskResults. Note that the job may still add
     *         attributes at will.
     * @exception if thrown an error occurred and the job should not be run.
     */
    protected Map<String, Object> getPreRunInterTaskResults()
            throws QueuingException {
        // Returning null means no initial inter-task results are inserted.
        return null;
    }

    /**
     * Returns a list of Task instances that should be added to the job before
     * being submitted by the Command to the QueueServer.
     * 
     * @return a list of Task instances that should be added to the job
     *         instance before it's submitted.
     * @exception if thrown an error occurred and the job should not be run.
     */
    protected abstract List<TaskInterface> preProcess() throws QueuingException;

    /**
     * Called after the job successfully completes.
     * 
     * @param job
     *            the job that was submitted by this command
     * @return an Object that the client understands...this object is returned
     *         as a direct return value from the JobCommand.execute() method.
     */
    protected Object postProcess(JobInterface job) throws QueuingException {
        // The default returns null, which execute then returns to the caller.
        return null;
    }

 
}
