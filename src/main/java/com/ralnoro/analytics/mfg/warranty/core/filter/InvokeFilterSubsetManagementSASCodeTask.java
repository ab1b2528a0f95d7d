package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ibm.icu.util.StringTokenizer;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * Runs the SAS driver stored process with module util_deletePendingDeleteTables. Parameter values
 * are inserted as inter-task results just before the run and removed after it.
 */
public class InvokeFilterSubsetManagementSASCodeTask extends TaskStoredProcess {

    /**
     * SAS stored process parameter names
     */
    private final static String PARAM_MODULE = "S_MODULE";
    /**
     * Number of days before an inactive filter subset is deleted, system-wide
     */
    private final static String PARAM_SYSTEMWIDE_DAYS_OLD = "p_numDays";
    /**
     * Key of the user preference holding the period before an inactive filter subset is deleted
     */
    private final static String PARAM_USER_DAYS_OLD_KEY_NAME = "p_userPrefKey";
    /**
     * Library name for the library receiving the deleted filter subset tables view
     */
    private final static String PARAM_RESULTS_LIB_NAME = "p_libname";
    /**
     * Table name for the deleted filter subset tables view
     */
    private final static String PARAM_RESULTS_TABLE_NAME = "p_tablename";

    /**
     * SAS stored process parameter values
     */
    private final static String PARAMVALUE_ANALYSIS_DRIVER_PARENT_MODULE = "util_deletePendingDeleteTables";

    /**
     * The names of all the parameters recognized by the Delete Filter Subsets driver program SAS stored process
     */
    private final static String[] STP_PARAM_NAMES = { PARAM_MODULE, PARAM_SYSTEMWIDE_DAYS_OLD, PARAM_USER_DAYS_OLD_KEY_NAME, PARAM_RESULTS_LIB_NAME,
            PARAM_RESULTS_TABLE_NAME };

    /**
     * Constructs a new task without stored process parameter values (these are provided just in time, before the stored process executes and after it
     * completes)
     * 
     * @param owningJob
     *            the job to which this task belongs
     * @throws QueuingException
     */
    public InvokeFilterSubsetManagementSASCodeTask(JobInterface owningJob) throws QueuingException {
        super(owningJob, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES, true, true);
    }

    public void defineJustInTimeInterTaskResults() throws QueuingException {
        String daysOldForExpiration = Configuration.PERIOD_BEFORE_INACTIVE_FILTER_SUBSET_IS_DELETED.getValue();
        // Only the first comma-separated entry is used. For example, "30,60" gives "30".
        if (!QueueClientUtil.isEmpty(daysOldForExpiration)) {
            // use only the first entry of a comma-separated value
            StringTokenizer tokens = new StringTokenizer(daysOldForExpiration, ",");
            daysOldForExpiration = tokens.nextToken();
        }
        // A missing or empty setting is passed to the stored process as "0".
        if (QueueClientUtil.isEmpty(daysOldForExpiration)) {
            daysOldForExpiration = "0";
        }
        // Values are keyed by the same names listed in STP_PARAM_NAMES, which is how the stored
        // process receives them.
        insertInterTaskResult(PARAM_MODULE, PARAMVALUE_ANALYSIS_DRIVER_PARENT_MODULE);
        insertInterTaskResult(PARAM_SYSTEMWIDE_DAYS_OLD, daysOldForExpiration);
        insertInterTaskResult(PARAM_USER_DAYS_OLD_KEY_NAME, "periodBeforeInactiveFilterSubsetIsDeleted");
        insertInterTaskResult(PARAM_RESULTS_LIB_NAME, "work");
        insertInterTaskResult(PARAM_RESULTS_TABLE_NAME, "filterSubsetDeletes");
    }

    /**
     * Runs after the stored process completes, dropping the values inserted before it ran.
     */
    public void removeJustAfterTimeInterTaskResults() {
        try {
            removeInterTaskResult(PARAM_MODULE);
            removeInterTaskResult(PARAM_SYSTEMWIDE_DAYS_OLD);
            removeInterTaskResult(PARAM_USER_DAYS_OLD_KEY_NAME);
            removeInterTaskResult(PARAM_RESULTS_LIB_NAME);
            removeInterTaskResult(PARAM_RESULTS_TABLE_NAME);
        } catch (Exception e) {
            _logger.error("Failed to remove intertask results in " + getClass().getName());
            // catch exceptions so we don't break the workflow
        }
    }

}
