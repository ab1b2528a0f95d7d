package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.JobPerform;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobCounts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// This singleton is used for maintaining job finish statistics
public class JobsFinishedTracker
{
    /**
     * Every field of this tracker, the shared calendar dt and the static day fields are read and
     * written only while holding this lock.
     */
    private static Object lockObject = new Object();
    private static JobsFinishedTracker instance = null;
    /**
     * One Calendar serves every timestamp conversion. It is mutable, so it may only be used under
     * lockObject. It uses the default time zone, so day and hour buckets follow local time.
     */
    private static final Calendar dt = new GregorianCalendar();
    // Tomorrow's statistics can be initialized while today's are being harvested.
    private static int currentDayOfYear = -1;
    private static boolean switchedDayOfYear = false;
    
    private long lastOutputInteractiveJobPerformanceInfo = System.currentTimeMillis();
    
    private Map<String, UserJobCounts> userJobCountsDayInProgress = new HashMap<String, UserJobCounts>();
    private Map<String, UserJobCounts> userJobCountsTomorrow = new HashMap<String, UserJobCounts>();
    private List<JobPerform> batchJobPerformObjects = new ArrayList<JobPerform>();
    private List<JobPerform> interactiveJobPerformObjects = new ArrayList<JobPerform>();
    public static synchronized JobsFinishedTracker instance() {
    	if (instance == null){
    		instance = new JobsFinishedTracker();
    	}
    	return instance;
    }
    private JobsFinishedTracker(){};

    public void registerFinishedJob(JobInterface ji, boolean isInteractive)
    {
        synchronized (lockObject) {
			String jobUserId = ji.getExecContext().getUserUniqueName();
			dt.setTimeInMillis(ji.getJobFinishedTime());
			int jobYear = dt.get(Calendar.YEAR);
			int jobHourOfDay = dt.get(Calendar.HOUR_OF_DAY);
			int jobDayOfYear = dt.get(Calendar.DAY_OF_YEAR);

			// Find the correct countsObject that collects stats
			// for the current day or tomorrow's countsObject if this
			// job finished tomorrow according to our calendar
			Map<String, UserJobCounts> userData = null;
			// -1 means no job has been seen yet, and the first job then sets the current day. Any
			// job whose finish day differs from the current day, earlier or later, goes to
			// tomorrow's map until the next harvestUserJobCounts call.
			if (currentDayOfYear != -1 && (currentDayOfYear != jobDayOfYear)) {
				// Stats from yesterday haven't been collected yet
				switchedDayOfYear = true;
				userData = userJobCountsTomorrow;
			} else { // back to normal
				currentDayOfYear = jobDayOfYear;
				userData = userJobCountsDayInProgress;
			}

			// Find or create a new counting object for this user
			UserJobCounts ujc = userData.get(jobUserId);
			if (ujc == null) {
				// The counts object takes the job's own year and day, not currentDayOfYear.
				ujc = new UserJobCounts(jobUserId, jobYear, jobDayOfYear);
				userData.put(jobUserId, ujc);
			}
			// Add the count to the correct hour bucket
			ujc.incrementCount(jobHourOfDay, isInteractive);

			// Update lists of performance information
			String jobName = ji.getJobName();
			// Only the text after the first dot is kept; for example "App.Sub.Job" becomes
			// "Sub.Job".
			int dotIdx = jobName.indexOf(".");
			if (dotIdx != -1) {
				// Strip out application name prefix
				jobName = jobName.substring(dotIdx + 1);
			}

			// Save object for later creation of Job Performance Data
			if (isInteractive) {

				// We aggregate all interactive jobs with the same name
				// and write the timings out periodically
				JobPerform jpToUpdate = null;
				// Linear scan with case-insensitive matching, so "Load" and "LOAD" update one
				// shared entry.
				for (JobPerform jp : interactiveJobPerformObjects) {
					if (jp.getJobName().equalsIgnoreCase(jobName)) {
						jpToUpdate = jp;
						break;
					}
				}
				if (jpToUpdate == null) {
					// Interactive entries get a null uri and use the job name as the description.
					// Batch entries use the subject type and the user name instead.
					JobPerform jobPerform = new JobPerform("QueuingSubsystem",	/* applicationName */
							jobName, /* jobName */
							ji.getSubjectId(), /* subjectId */
							jobName, /* description */
							null /* uri */,
							"" /* status */, false /* isBatch */,
							new Date(ji.getFirstTaskStartedTime()), /* epoint */
							1L /* reportedPeriod */,
							ji.getExecutionTime() /* executionTimes */,
							ji.getWaitToStartTime() /* waitTimes */);
					interactiveJobPerformObjects.add(jobPerform);
				} else {
					jpToUpdate.updateTimings(ji.getWaitToStartTime(),
											 ji.getExecutionTime());
				}

			} else {
				// Batch jobs are written each time they are collected
				JobPerform jobPerform = new JobPerform(
						"QueuingSubsystem", /* applicationName */
						jobName, /* jobName */
						ji.getSubjectId(), /* subjectId */
						ji.getSubjectType(), /* description */
						ji.getExecContext().getUserUniqueName(), /* uri */
						"" /* status */, true /* isBatch */,
						new Date(ji.getFirstTaskStartedTime()), /* epoint */
						1L /* reportedPeriod */,
						ji.getExecutionTime() /* executionTimes */,
						ji.getWaitToStartTime() /* waitTimes */);
				batchJobPerformObjects.add(jobPerform);
			}
        }
    }

    /**
     * Batch records are returned and cleared on every call. Interactive aggregates are added only
     * when more than the configured interval has passed since they were last returned. The result
     * is a new list on each call.
     */
    public List<JobPerform> harvestFinishedJobPerformObjects()
    {
    	List<JobPerform> performObjs = new ArrayList<JobPerform>();

        synchronized (lockObject) {
			// Re-initialize the lists
			performObjs.addAll(this.batchJobPerformObjects);
			this.batchJobPerformObjects.clear();

			// Periodically go out and output information about
			// how long interactive jobs take
			int intervalMinutes = AppCon.getQueueConfig()
					.getQueueInteractiveJobPerformWriteIntervalMinutes();
			// Millis
			long intervalMillis = (intervalMinutes * 60 * 1000);
			long now = System.currentTimeMillis();
			// The test is strictly greater, so with a zero interval the aggregates go out on any
			// call made at least one millisecond later.
			if ((now - this.lastOutputInteractiveJobPerformanceInfo) > intervalMillis) {
				this.lastOutputInteractiveJobPerformanceInfo = now;
				performObjs.addAll(interactiveJobPerformObjects);
				interactiveJobPerformObjects.clear();
			}
        }
        return performObjs;
    }

    /**
     * Returns a new UserJobCounts built from each entry of the day in progress. Without a day
     * switch nothing is cleared, so repeated harvests on one day return running totals.
     */
    public List<UserJobCounts> harvestUserJobCounts()
    {
        List<UserJobCounts> currentUserCounts = new ArrayList<UserJobCounts>();
        synchronized (lockObject) {
			Iterator<String> userIds = userJobCountsDayInProgress.keySet()
					.iterator();
			while (userIds.hasNext()) {
				String userId = userIds.next();
				UserJobCounts userNow = new UserJobCounts(
						userJobCountsDayInProgress.get(userId));
				currentUserCounts.add(userNow);
			}

			// Reset everything
			if (switchedDayOfYear) {
				// After a switch the current day is taken from the wall clock, not from the job
				// that caused the switch. Tomorrow's map then becomes the day in progress. The
				// list above was built before this reset.
				dt.setTimeInMillis(System.currentTimeMillis());
				currentDayOfYear = dt.get(Calendar.DAY_OF_YEAR);
				userJobCountsDayInProgress.clear();
				userJobCountsDayInProgress = userJobCountsTomorrow;
				userJobCountsTomorrow = new HashMap<String, UserJobCounts>();
				switchedDayOfYear = false;
				// We've chosen not to clear interactive job stats when
				// we reset summary statistics
			}
        }        
        return currentUserCounts;
    }
}
