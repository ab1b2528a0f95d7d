package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.RunningExceptionBaseSASCode;
import com.ralnoro.services.ServiceException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Template for a command. execute() gathers the pre-run ITRs, gets the task list from
 * preprocess(), runs the tasks as one job and maps any failure to a WarrantyException. Subclasses
 * supply the tasks and may supply pre-run ITRs and postprocess.
 */
public abstract class BaseCommand
{
    /** Input TaskInfo Parameter (ITCPARAM) names for use with this warranty analysis server */
    public static final String ITCPARAM_IGNORE = "itcParamIgnore";
    public static final String ITCPARAM_TABLE_METADATA = "itcParamTableMetadata";
    public static final String ITCPARAM_TABLE_FULL_DATA = "itcParamTableFullData";
    /**
     * Alias of ITCPARAM_TABLE_FULL_DATA, so both names address the same key.
     */
    public static final String ITCPARAM_TABLE_SELECT_STAR_PASSTHROUGH_DATA = ITCPARAM_TABLE_FULL_DATA;
    public static final String ITCPARAM_OMR_METADATA = "itcOmrMetadata";
    public static final String ITCPARAM_SAS_CATALOG = "itcSASCatalog";
    public static final String ITCPARAM_SQL_RESULT = "itcSqlResult";
    public static final String ITCPARAM_INPUT_FIELD_VIEW_XML = "itcInputFieldViewXml";
    public static final String ITCPARAM_PROJECT_IDS = "itcProjectDescriptor";
    public static final String ITCPARAM_DATA_FILTER_DESCRIPTOR = "itcFilterDescriptor";
    public static final String ITCPARAM_DATA_FILTER_ID = "itcDataFilterId";
    public static final String ITCPARAM_DATA_REPORT_DESCRIPTOR = "itcReportDescriptor";
    public static final String ITCPARAM_CREATED_METADATA = "itcCreatedMetadataObject";
    public static final String ITCPARAM_LISTED_METADATA = "itcListedMetadataObjects";
    public static final String ITCPARAM_LISTED_IDENTITIES = "itcListedIdentities";
    public static final String ITCPARAM_RAW_USER_GROUP_ROLE_GRAPH = "itcRawUserGroupRoleGraph";
    public static final String ITCPARAM_RUNTIME_COLUMN_METADATA = "itcRuntimeColumnMetadata";
    public static final String ITCPARAM_EI_ALERT_STATUS_TYPES = "itcAlertStatusTypes";
    public static final String ITCPARAM_EI_ALERT_NOTES = "itcAlertNotes";
    public static final String ITCPARAM_USER_PRIVS_RETRIEVAL = "itcUserPrivsRetrieval";
    public static final String ITCPARAM_USER_ATTRIBUTES_RETRIEVAL = "itcUserAttributesRetrieval";
    public static final String ITCPARAM_ALL_CURRENCIES_RETRIEVAL = "itcAllCurrenciesRetrieval";
    public static final String ITCPARAM_WARRANTY_LOG_ERRORS = "itcWarrantyLogErrors";
    public static final String ITCPARAM_MACRO_CALL_STATUS_CODE = "itcMacroCallStatusCode";
    public static final String ITCPARAM_ANAL_RESULT_MSG_TABLE = "itcAnalResultMsgTable";
    public static final String ITCPARAM_FETCH_DRILLINFO_CATALOG_TASK_INPUT = "itcFetchDrillInfoCatalogTaskInput";
    public static final String ITCPARAM_FETCH_DRILLINFO_CATALOG_TASK_OUTPUT = "itcFetchDrillInfoCatalogTaskOutput";
    public static final String ITCPARAM_PERSIST_DRILLINFO_CATALOG_TASK = "itcPersistDrillInfoCatalogTask";
    
    /**
     * Input task result (ITR) parameter name for whether an auto report update should create a new report when an analysis is rerun
     */
    public static final String ITRNAME_REPORT_IS_AUTO_UPDATE_CREATE_NEWREPORTID_FOR_ANALYSISID = "itrIsAutoUpdateCreateNewReport";

    public static final String ITCPARAM_PING = "itcPing";
    public static final String ITCPARAM_FSU_SUMMARY_TABLE_NAME = "itcFilterSubsetUsageSummaryTableName";
    public static final String ITCPARAM_CREATE_FSU_SUMMARY_TABLE = "itcCreateFilterSubsetSummaryTable";
    public static final String ITCPARAM_FETCH_USER_DISK_USAGE_TASK_RESULT = "itcFetchUserDiskUsageTaskResult";
    public static final String ITCPARAM_FETCH_FILTER_SUBSET_USAGE_SUMMARY_TASK_RESULT = "itcFetchFilterSubsetUsageSummaryTableTask";
    public static final String ITCPARAM_FETCH_MY_SUBSCRIBED_EI_ALERT_KEYS_TASK_RESULT = "itcFetchMySubscribedEIAlertKeysTask";

    // Set to true if SAS logging and listing is to be turned off
    private boolean _disableSASLogging = false;


    /**
     * If true the command will be executed as a System Job.
     * This is an actual separate job that will run and the results retrieved.
     * Otherwise, the logic for this command is executed inside the existing
     * job and the results are returned immediately.
     */
    private boolean _runAsSystemJob = false;
    
    
    /**
     * The internal result name of the ITR object to return from the job
     * if and when it runs as a System job.
     */
    private String _interTaskResultNameToReturn = null;

    // parameters to insert into this call's job
    protected Map _jobParams = new HashMap();

    // session info
    private final SessionInfo _si;


    /**
     * Create a BaseCommand. By default, commands will construct and run a
     * regular 'interactive' job even if they internally spawn off calls to
     * server-side proc or macro jobs (this is transparent to the caller and
     * not illegal). Call the other constructor below to create a System job.
     */
    protected BaseCommand(
        SessionInfo si
        )
    {
        if (si == null)
        {
            throw new IllegalArgumentException("null session info");
        }
        _si = si;
    }


    /**
     * Create a BaseCommand that might run as a System listener job.
     */
    protected BaseCommand(
        SessionInfo si, 
        boolean runAsSystemJob, 
        String interTaskResultNameToReturn)
    {
        if (si == null)
        {
            throw new IllegalArgumentException("null session info");
        }
        _si = si;
        // Only the system-job path reads this result name. Interactive jobs ignore it.
        _runAsSystemJob = runAsSystemJob;
        _interTaskResultNameToReturn = interTaskResultNameToReturn;
    }


    /**
     * Return the user session info associated with this data context.
     */
    public SessionInfo getSessionInfo()
    {
        return _si;
    }


    public boolean isDisableSASLogging()
    {
        return _disableSASLogging;
    }


    public void setDisableSASLogging(boolean disableSasLogging)
    {
        _disableSASLogging = disableSasLogging;
    }


    /**
     * Execute this command.
     * Returns an object that is a result or response given the original
     * request parameters.
     * @throws WarrantyException
     */
    public final Object execute() throws WarrantyException
    {
        try
        {
            WarrantyJobService wjs = WarrantyJobService.instance();
            // The job name is derived from the concrete subclass name.
            String jobName = QueueClientUtil.getShortJobName(this.getClass().getName());
            Map initialInterTaskResults = getPreRunInterTaskResults();
            // Both hooks run before any job is created, so a WarrantyException from either leaves
            // execute() as it is.
            List tasks = preprocess();
            Throwable problem = null;
            Object objToReturn = null;
            // This path does not pass on _jobParams or the SAS-logging flag, and it does not check
            // the task list for null or empty.
            if (_runAsSystemJob)
            {
                // Spawn an entirely separate system listener that will execute
                // its tasks and then terminate.
                Object results = wjs.createAndRunPrivilegedJob(
                    jobName, 
                    initialInterTaskResults, 
                    tasks,
                    _interTaskResultNameToReturn);

                // A list whose first element is a Throwable signals an error
                if (results != null)
                {
                    Object firstResult = null;
                    // A result that is not a List, or a List whose first element is not a
                    // Throwable, is returned unchanged. A null result makes execute() return null.
                    if (results instanceof List)
                    {
                        List listResults = (List)results;
                        if (listResults.size() > 0)
                        {
                            firstResult = listResults.get(0);
                        }
                    }
                    
                    if ((firstResult != null) &&
                        (firstResult instanceof Throwable))
                    {
                        problem = (Throwable)firstResult;
                    }
                    else
                    {
                        objToReturn = results;
                    }
                }
            }
            else
            {
                // Create and run a normal interactive job.
                JobInterface job = wjs.createInteractiveJob(
                        jobName, getSessionInfo());
                job.setDisableSASLogging(_disableSASLogging);
                // _jobParams are inserted first and the pre-run ITRs after them.
                job.insertInterTaskResults(_jobParams);
                if (initialInterTaskResults != null)
                {
                    job.insertInterTaskResults(initialInterTaskResults);
                }
    
                // This check comes only after the job is created and filled. The
                // IllegalStateException is not wrapped, because only QueuingException is caught.
                if ((tasks == null) ||
                    (tasks.isEmpty()))
                {
                    throw new IllegalStateException("Task list is null or empty: " + this.getClass());
                }
                
                job.addTasks(tasks);
                
                // Run the job and gather generated objects
                wjs.runInteractiveJob(job);
                // postprocess runs only when the job ended without a termination error. Otherwise
                // nothing is returned and the error is thrown below.
                problem = job.getFirstJobTerminationError();
                if (problem == null)
                {
                    // Post-process the completed job and return objects from the call
                    objToReturn = postprocess(job);
                }
            }
            
    
            // Dump queue stats if enabled.
            if (Configuration.QUEUING_STATS.getBooleanValue())
            {
                wjs.dumpStatistics(System.err);
            }
            
            
            // Throw exception if job threw one
            if (problem != null)
            {
                // Mapping order: a WarrantyException that carries an error code is rethrown
                // unchanged. Otherwise the root cause decides. A coded WarrantyException root is
                // rethrown, and ServiceException and RunningExceptionBaseSASCode get fixed error
                // codes. Anything else is wrapped, unless it is already a WarrantyException
                // without a code.
                if ((problem instanceof WarrantyException) && 
                    (((WarrantyException)problem).getErrorCode() != null))
                {
                    throw (WarrantyException)problem;
                }
                else
                {
                    Throwable rootCause = QueueClientUtil.getRootCause(problem);
                    
                    if ((rootCause instanceof WarrantyException) &&
                        (((WarrantyException)rootCause).getErrorCode() != null))
                    {
                        throw (WarrantyException)rootCause;
                    }
                    else if (rootCause instanceof ServiceException)
                    {
                        throw new WarrantyException(ErrorCode.UNABLE_TO_CONNECT_TO_FOUNDATION_SERVICES, problem);
                    }
                    else if (rootCause instanceof RunningExceptionBaseSASCode)
                    {
                        throw new WarrantyException(ErrorCode.RECEIVED_RUNNING_EXCEPTION_FROM_QUEUING, problem);
                    }
                    else if (!(problem instanceof WarrantyException))
                    {
                        throw new WarrantyException(problem);
                    }
                    else
                    {
                        throw (WarrantyException)problem;
                    }
                }
            }
    
            return objToReturn;
        }
        catch(QueuingException e)
        {
            // Queuing failures from creating or running the job are wrapped in a
            // WarrantyException.
            throw new WarrantyException(e);
        } 
    }


    /**
     * Return a map of ITRs that should be ready to run at some time after initial job creation
     * but before the job is allowed to run. 
     */
    protected Map getPreRunInterTaskResults() throws WarrantyException
    {
        // Returning null means no ITRs beyond _jobParams are inserted.
        return null;
    }

    /**
     * Pre-process this command and return a task list.
     */
    protected abstract List preprocess() throws WarrantyException;


    /**
     * Post-process the completed job, if any.
     */
    protected Object postprocess(JobInterface job) throws WarrantyException
    {
        // The default returns null, so interactive commands that do not override this return null
        // from execute().
        return null;
    }
}
