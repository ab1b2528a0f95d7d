package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogSummary;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Locking and unlocking functionality for job synch.
 */
public class TaskDoJobSynchLockOrUnlock extends TaskStoredProcess {
	/**
	 * inter-task result name. Got the synch lock means this job can handle synch operations right now. 
	 */
	public static final String ITRNAME_GOT_LOCK = "itrGotSynchLock";
	
	/**
	 * Each name is also the inter-task result key set in defineJustInTimeInterTaskResults, so the
	 * two must stay in step.
	 */
	private static final String PARAM_MODULE = "S_MODULE";
	private static final String PARAM_WHO_LOCKING = "S_WHOLOCKING";
	private static final String PARAM_OVERTIME = "S_OVERTIME";
	private static final String[] STP_PARAM_NAMES ={ PARAM_MODULE, PARAM_WHO_LOCKING, PARAM_OVERTIME };
		
	/**
	 * Comment in SAS log sent by stored process as written to the log by %put.
	 * This comment shold contain the lock value.
	 */
	private static final String SAS_COMMENT_NAME = "StatusCode";
	
	private boolean _doLocking = false;
	private String _whoLocking;
	
	public TaskDoJobSynchLockOrUnlock(JobInterface owningJob, String whoLocking, boolean doLocking) {
		super(owningJob, 
			  Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), 
			  STP_PARAM_NAMES, 
			  true,
			  true);
		_doLocking = doLocking;
		_whoLocking = whoLocking;
	}
	
	@Override
	public void defineJustInTimeInterTaskResults()
	throws QueuingException {
		String moduleName = _doLocking ? "LOCKJOBSYNCH" : "UNLOCKJOBSYNCH";
		insertInterTaskResult(PARAM_MODULE, moduleName);
		
		insertInterTaskResult(PARAM_WHO_LOCKING, _whoLocking);
		insertInterTaskResult(PARAM_OVERTIME, Configuration.JOB_SYNCH_LOCK_RELEASE_LOCK_AFTER_MINUTES.getValue());
	}
	
	@Override
	public void handleLog() {
		super.handleLog();
		
		try {
			String synchLockValue = null;
			
			SASLogSummary logSummary = getSASLog();
			List messages = logSummary.getApplicationUserMessages();
			// Expects "StatusCode=value". The tokenizer splits at every "=", so the value ends at
			// the next "=". If several such messages appear, the last one wins.
			for (int i = 0; (messages != null) && (i < messages.size()); i++) {
				SASLogLineItem item = (SASLogLineItem)messages.get(i);
				String appName = item.getAppName();
				if (appName.equalsIgnoreCase("warrantyAnalysis")) {
					String message = item.getMessage();
					StringTokenizer tokens = new StringTokenizer(message, "=");
					// A message with no token after the keyword makes nextToken throw. The catch
					// below records that as an execution error.
					String keyword = tokens.nextToken();
					if (keyword.equalsIgnoreCase(SAS_COMMENT_NAME)) {
						synchLockValue = tokens.nextToken();
					}
				}
			}
			
			// Unlocking tolerates a missing status; locking cannot decide without one.
			if ((QueueClientUtil.isEmpty(synchLockValue)) && _doLocking) {
				// not a lot we can do if this is not available ... can't report boolean back to s/w stored procedure
				throw new IllegalArgumentException("Failed to find synch lock status value in SAS log comments");
			}
			
			if (_doLocking) {
				boolean lockedSuccessfully = false;
				// Only "0", after trimming, counts as lock acquired. For example " 0" gives true
				// and "1" gives false.
				if (synchLockValue != null && synchLockValue.trim().equalsIgnoreCase("0")) {
					lockedSuccessfully = true;
				}
				insertInterTaskResult(ITRNAME_GOT_LOCK, new Boolean(lockedSuccessfully));
			}		
		} 
		catch (Exception e) {
			// Failures are recorded rather than thrown, so handleLog itself never fails.
			setExecutionError(e);
		}
	}

}
