package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Attempts to lock the job synch process, or unlock it.
 */
public class TaskDoJobSynchLockOrUnlock extends TaskStoredProcess {

    //this is the name of the itr to use for the result
    public static final String ITRNAME_GOT_LOCK = "itrGotSynchLock";

    //parameter names expected by the stored process
    private static final String PARAM_MODULE = "S_MODULE";
    private static final String PARAM_WHO_LOCKING = "S_WHOLOCKING";
    private static final String PARAM_OVERTIME = "S_OVERTIME";
    /**
     * Each name is also the inter-task result key that holds its value, as set in
     * defineJustInTimeInterTaskResults.
     */
    private static final String[] STP_PARAM_NAMES = { PARAM_MODULE, PARAM_WHO_LOCKING, PARAM_OVERTIME };

    //the name in the stored process where the code is returned is always this
    private static final String SAS_COMMENT_NAME = "StatusCode";

    private boolean _doLocking = false;
    private String _whoLocking;
    private String sasCodeCommentApplicationName;
    private int releaseJCTSynchLockAfterMinutes;

    /**
     * Construct the task.
     * 
     * @param owningJob
     *            the job owning the task
     * @param whoLocking
     *            indicates who will be the one to finally hold on to the lock being acquired
     * @param doLocking
     *            if true, means to lock the job synch process; if false means unlock it
     * @param sasCodeCommentApplicationName
     *            is the application name to be used to locate user messages in the SAS log
     * @param releaseJCTSynchLockAfterMinutes
     *            is the number of minutes to allow to elapse before we unlock to allow another client request for job control
     *            table synchs
     * @param pathToStoredProcDefinition
     *            indicates the path to the stored process definition
     */
    public TaskDoJobSynchLockOrUnlock(JobInterface owningJob, String whoLocking, boolean doLocking, String sasCodeCommentApplicationName, int releaseJCTSynchLockAfterMinutes,
            String pathToStoredProcDefinition) {

        super(owningJob, pathToStoredProcDefinition, STP_PARAM_NAMES, true, true);
        _doLocking = doLocking;
        _whoLocking = whoLocking;
        this.sasCodeCommentApplicationName = sasCodeCommentApplicationName;
        this.releaseJCTSynchLockAfterMinutes = releaseJCTSynchLockAfterMinutes;
    }

    /**
     * Defines the stored process input parameters as inter-task results before execution.
     */
    @Override
    public void defineJustInTimeInterTaskResults() throws QueuingException {
        //define the inputs
        String moduleName = _doLocking ? "LOCKJOBSYNCH" : "UNLOCKJOBSYNCH";
        // The module chooses between lock and unlock. The lock release time is passed as an
        // Integer number of minutes.
        insertInterTaskResult(PARAM_MODULE, moduleName);
        insertInterTaskResult(PARAM_WHO_LOCKING, _whoLocking);
        insertInterTaskResult(PARAM_OVERTIME, Integer.valueOf(this.releaseJCTSynchLockAfterMinutes));
    }

    @Override
    public void handleLog() {
        //call the super
        super.handleLog();

        //look for the lock status code among the application user messages
        try {
            // Every message whose application name matches is scanned, and the last StatusCode
            // found wins. When unlocking, a missing code is allowed and no result is stored.
            String synchLockValue = null;
            SASLogSummary logSummary = getSASLog();
            List<SASLogLineItem> messages = logSummary.getApplicationUserMessages();
            for (int i = 0; messages != null && i < messages.size(); i++) {
                SASLogLineItem item = messages.get(i);
                String appName = item.getAppName();
                if (appName.equalsIgnoreCase(this.sasCodeCommentApplicationName)) {

                    //user code applies
                    String message = item.getMessage();

                    //parse the string
                    StringTokenizer tokens = new StringTokenizer(message, "=");
                    // A message is split on "="; e.g. "StatusCode=0" gives keyword StatusCode and
                    // value 0. "StatusCode" with no value throws, and the exception is recorded
                    // below as the execution error.
                    String keyword = tokens.nextToken();
                    if (keyword.equalsIgnoreCase(SAS_COMMENT_NAME)) {

                        //keep the status code value
                        synchLockValue = tokens.nextToken();
                    }
                }
            }

            //a status code is required when locking
            if (QueueClientUtil.isEmpty(synchLockValue) && _doLocking) {
                throw new IllegalArgumentException("Failed to find synch lock status value in SAS log comments");
            }

            //record a boolean result based on how we will interpret the int
            if (_doLocking) {
                boolean lockedSuccessfully = false;
                // Only "0", after trimming, means the lock was acquired. Any other value, e.g.
                // "1", stores false.
                if (synchLockValue != null && synchLockValue.trim().equalsIgnoreCase("0")) {
                    //zero means we got a lock successfully
                    lockedSuccessfully = true;
                }
                insertInterTaskResult(ITRNAME_GOT_LOCK, new Boolean(lockedSuccessfully));
            }

        } catch (Exception e) {
            setExecutionError(e);
        }

    }

}
