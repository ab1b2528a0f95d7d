package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queueapi.client.JobPerform;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobCounts;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tracks finished job counts for all of the users in the system. It maintains counts for current
 * job activities as well as rolling the counts to a new bucket when a day rolls over. It always maintains
 * the current day and tomorrow's bucket for jobs that finish on a later day than the one in progress.
 */
public class JobsFinishedTracker {

	private static Object lockObject = new Object();
	private static JobsFinishedTracker instance = null;
	/**
	 * Shared mutable calendar; it is only read or set inside blocks locked on lockObject, since
	 * every job's time goes through it.
	 */
	private static final Calendar dt = new GregorianCalendar();
	/**
	 * -1 means nothing has been recorded yet, so the first finished job sets the current day.
	 */
	private static int currentDayOfYear = -1;
	private static boolean switchedDayOfYear = false;

	// maps user id to current day's job counts
	private Map<String, UserJobCounts> userJobCountsDayInProgress = new HashMap<String, UserJobCounts>();

	// maps user id to finished job counts for "tomorrow"; once we're finished
	// harvesting today's data, we'll keep all the "tomorrow" entries
	private Map<String, UserJobCounts> userJobCountsTomorrow = new HashMap<String, UserJobCounts>();

	private List<JobPerform> batchJobPerformObjects = new ArrayList<JobPerform>();

	public static synchronized JobsFinishedTracker instance() {
		if (instance == null) {
			instance = new JobsFinishedTracker();
		}
		return instance;
	}

	private JobsFinishedTracker() {
	}

	public void registerFinishedJob(JobInterface ji, boolean isInteractive) {
		synchronized (lockObject) {
			String jobUserId = ji.getUserUniqueName();
			dt.setTimeInMillis(ji.getJobFinishedTime());
			int jobYear = dt.get(Calendar.YEAR);
			int jobHourOfDay = dt.get(Calendar.HOUR_OF_DAY);
			int jobDayOfYear = dt.get(Calendar.DAY_OF_YEAR);
			Map<String, UserJobCounts> userData = null;
			
			// Any finish day other than the current one, earlier or later, goes to tomorrow's map
			// and marks a rollover as pending for the next harvest.
			if ((currentDayOfYear != -1) && (currentDayOfYear != jobDayOfYear)) {
				// tomorrow's data
				switchedDayOfYear = true;
				userData = userJobCountsTomorrow;
			} else {
				// either we haven't recorded anything or we're still working with today's data
				currentDayOfYear = jobDayOfYear;
				userData = userJobCountsDayInProgress;
			}

			UserJobCounts ujc = userData.get(jobUserId);
			if (ujc == null) {
				ujc = new UserJobCounts(jobUserId, jobYear, jobDayOfYear);
				userData.put(jobUserId, ujc);
			}
			ujc.incrementCount(jobHourOfDay, isInteractive);

			// Only batch jobs produce performance records.
			if (isInteractive == false) {
				long waitTime = 0;
				try {
					// Wait time and run time are whole seconds, truncated: 2500 ms gives 2. If the
					// statistics cannot be read, the wait stays 0.
					waitTime = ji.getStatistics().getTimeWaiting() / 1000;
				}catch(Exception e){
					//ignore
				}
				JobPerform jobPerform = new JobPerform("warrantyAnalysis", ji.getJobName(), ji.getSubjectId(),
													   ji.getSubjectType(), ji.getUserUniqueName(), "",
													   true, new Date(ji.getJobStartedTime()), 1L, 
													   ((ji.getJobFinishedTime() - ji.getJobStartedTime()) / 1000),
													   waitTime);
				batchJobPerformObjects.add(jobPerform);
			}
		}
	}
	
	/**
	 * Copies and empties the pending records in one locked step, so each record is handed out
	 * exactly once.
	 */
	public List<JobPerform> harvestFinishedBatchJobPerformObjects() {
		List<JobPerform> performObjs = new ArrayList<JobPerform>();

		synchronized(lockObject) {
			performObjs.addAll(batchJobPerformObjects);
			batchJobPerformObjects.clear();
		}
		
		return performObjs;
	}

	/**
	 * Today's counts are collected before any rollover, so a pending switch still returns the
	 * finished day. After the rollover, the current day comes from the wall clock, not from the
	 * moved entries.
	 */
	public List<UserJobCounts> harvestUserJobCounts() {
		List<UserJobCounts> currentUserCounts = new ArrayList<UserJobCounts>();

		synchronized (lockObject) {
			Iterator<String> userIds = userJobCountsDayInProgress.keySet().iterator();
			while (userIds.hasNext()) {
				String userId = userIds.next();
				UserJobCounts userNow = new UserJobCounts(userJobCountsDayInProgress.get(userId));
				currentUserCounts.add(userNow);
			}

			if (switchedDayOfYear) {
				dt.setTimeInMillis(System.currentTimeMillis());
				currentDayOfYear = dt.get(Calendar.DAY_OF_YEAR);
				userJobCountsDayInProgress.clear();
				userJobCountsDayInProgress = userJobCountsTomorrow;
				userJobCountsTomorrow = new HashMap<String, UserJobCounts>();
				switchedDayOfYear = false;
			}
		}

		return currentUserCounts;
	}
	
}
