/*
 * Reconciles the job manager's current job statuses with the rows read from the job control table,
 * then asks the job manager to release waiting jobs whose dependencies have cleared. execute reads
 * the jobs from "InterTaskResultName_JCTAllMonitors" and the rows from
 * "InterTaskResultName_JCTAllRows". When at least one job exists, it runs three passes in a fixed
 * order. The first removes expired finished jobs through the job manager. The second queues
 * inserts for jobs that have no row, and the third queues column updates where a row differs from
 * its job. The passes hand their results to base-class methods such as putJctRecordToInsert and
 * putJctColumnValueToUpdate.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.JobManager;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.util.Date;
import java.util.List;

public class DoJobToJobControlTableHousekeepingTask extends TaskJavaQueueJCTBase {
	/**
	 * Supplies the finished-job expiration interval, removes expired finished jobs and flushes
	 * waiting jobs.
	 */
	private JobManager _jobManager;
	
	public DoJobToJobControlTableHousekeepingTask(JobInterface owningJob, JobManager jobManager) {
		super(owningJob);
		_jobManager = jobManager;
	}

	/**
	 * The flush runs even when there are no jobs to reconcile. A flush failure is only logged, so
	 * the task still succeeds. Any other failure is wrapped in a QueuingException naming this
	 * class.
	 */
	public void execute() throws QueuingException {
		try {
			List currentJobs = (List)getInterTaskResult("InterTaskResultName_JCTAllMonitors");
			List currentRecords = (List) getInterTaskResult("InterTaskResultName_JCTAllRows");
			// currentRecords may be null here; the passes that use it check for null themselves.
			if(currentJobs != null && currentJobs.size() > 0) {
				findJobsThatHaveFinishedAndAreDeletable(currentJobs, currentRecords);
				findJobsWithNoMatchingJctRecords(currentJobs, currentRecords);
				findJctRecordsNeedingUpdateFromJobs(currentJobs, currentRecords);
			}
			try {
				_jobManager.flushWaitingJobsWhoseDependenciesHaveCleared();
			} catch(Exception e) {
				_logger.error("Failed to flush waiting dependent jobs that are now free to run", e);
			}
		} catch(Exception e) {
			throw new QueuingException("Failed to execute " + getClass().getName(), e);
		}
	}
	
	private void findJobsThatHaveFinishedAndAreDeletable(List currentJobs, List currentRecords) throws QueuingException {
		try {
			boolean outputHeaderComment = false;
			for(int jobIdx = currentJobs.size()-1; jobIdx >= 0; jobIdx--) {
				JobStatus jobStat = (JobStatus) currentJobs.get(jobIdx);
				/*
				 * A finished job is removed once it has been done longer than the expiration interval
				 */
				Date doneDate = jobStat.getDoneDate();
				// A null done date and a zero time both count as not finished. For example, with
				// an interval of 3,600,000 ms, a job done 7,200,000 ms ago is removed, while one
				// done exactly 3,600,000 ms ago is kept because the test is strictly greater.
				if(doneDate != null && doneDate.getTime() != 0L) {
					Date dateNow = new Date(System.currentTimeMillis());
					long millisecondsSinceFinished = dateNow.getTime() - doneDate.getTime();
					if(millisecondsSinceFinished > _jobManager.getFinishedJobExpirationIntervalMilliseconds()) {
						// The heading is logged at most once per call, and only just before the
						// first removal.
						if(false==outputHeaderComment) {
							outputHeaderComment = true;
							getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.foundOldFinishedJobToRemove.txt"));
						}
						_jobManager.removeFinishedBatchJob(jobStat.getJobId());
					}
				}
			}
		} catch(Exception e) {
			throw new QueuingException("Failed to find jobs with no JCT records", e);
		}
	}

	private void findJobsWithNoMatchingJctRecords(List currentJobs, List currentRecords) throws QueuingException {
		try {
			boolean outputHeaderComment = false;
			for(int jobIdx = currentJobs.size()-1; jobIdx >= 0; jobIdx--) {
				boolean foundMatch = false;
				JobStatus jobStat = (JobStatus) currentJobs.get(jobIdx);
				// The scan stops at the first match. If the record list is null, no job can match,
				// so every job becomes a candidate for insertion.
				for(int recIdx = 0; false==foundMatch && currentRecords != null && recIdx < currentRecords.size(); recIdx++) {
					JobStatus recStat = (JobStatus)currentRecords.get(recIdx);
					// Job ids are matched case-insensitively, the same way as in the update pass.
					if(jobStat.getJobId().equalsIgnoreCase(recStat.getJobId())) {
						foundMatch = true;
					}
				}
				if(false==foundMatch) {
					/*
					 * IMMEDIATE jobs that have already finished need no JCT record; all other jobs get one inserted
					 */
					boolean isImmediate = jobStat.getJobType().equalsIgnoreCase("IMMEDIATE");
					// Here any non-null done date counts as finished, even a zero time, unlike the
					// removal pass. A finished IMMEDIATE job is skipped, while an unfinished one,
					// or a job of any other type, gets a row queued.
					boolean isFinished = jobStat.getDoneDate() != null;
					if(false==isImmediate || false==isFinished) {
						if(false==outputHeaderComment) {
							outputHeaderComment = true;
							getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.foundJobsWithNoJctRecord.txt"));
						}
						putJctRecordToInsert(jobStat);
					}
				}
			}
		} catch(Exception e) {
			throw new QueuingException("Failed to find jobs with no JCT records", e);
		}
	}

	private void findJctRecordsNeedingUpdateFromJobs(List currentJobs, List currentRecords) throws QueuingException {
		try {
			for(int jobIdx = currentJobs.size()-1; jobIdx >= 0; jobIdx--) {
				JobStatus jobStat = (JobStatus) currentJobs.get(jobIdx);
				// There is no early exit, so every row whose id matches the job is compared and
				// can produce updates.
				for(int recIdx = 0; currentRecords != null && recIdx < currentRecords.size(); recIdx++) {
					JobStatus recStat = (JobStatus)currentRecords.get(recIdx);
					if(jobStat.getJobId().equalsIgnoreCase(recStat.getJobId())) {
						generateColumnUpdatesForChanges(jobStat, recStat);
					}
				}
			}
		} catch(Exception e) {
			throw new QueuingException("Failed to find jobs with no JCT records", e);
		}
	}

	/**
	 * Treats the job status as the source and the table row as the target, mapping null dates to 0
	 * so they compare as times. Most checks only push values the job actually has: a zero time,
	 * zero wait or null wait id in the job never clears what the row holds. Run code is the
	 * exception and is compared even when null.
	 */
	private void generateColumnUpdatesForChanges(JobStatus jobStat, JobStatus recStat) throws QueuingException {
		try {
			Date jobRunDate = jobStat.getRunDate();
			long jobRunTime = jobRunDate == null ? 0 : jobRunDate.getTime();
			Date jobDoneDate = jobStat.getDoneDate();
			long jobDoneTime = jobDoneDate == null ? 0 : jobDoneDate.getTime();
			long jobWaitSeconds = jobStat.getWaitSeconds();
			String jobRunCode = jobStat.getRunCode();
			boolean jobIsCancelled = jobStat.getIsCancelled();
			String jobWaitId = jobStat.getWaitOnJobId();
			String jobWaitType = jobStat.getWaitOnJobType();
			Date recRunDate = recStat.getRunDate();
			long recRunTime = recRunDate == null ? 0 : recRunDate.getTime();
			Date recDoneDate = recStat.getDoneDate();
			long recDoneTime = recDoneDate == null ? 0 : recDoneDate.getTime();
			long recWaitSeconds = recStat.getWaitSeconds();
			String recRunCode = recStat.getRunCode();
			boolean recIsCancelled = recStat.getIsCancelled();
			String recWaitId = recStat.getWaitOnJobId();
			boolean columnChanged = false;
			if(QueueClientUtil.isDifferent(jobRunCode, recRunCode)) {
				/*
				 * The run code is only updated while the record has not finished
				 */
				if(recDoneTime == 0L) {
					columnChanged = true;
					JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("runcode", jobRunCode);
					putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
				}
			}
			// For example, if the job has a run date and the row has none, 0 is compared with that
			// time, they differ and a rundate update is queued. If the job has no run date,
			// nothing is queued.
			if(jobRunTime > 0L && jobRunTime != recRunTime) {
				columnChanged = true;
				JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("rundate", jobRunDate);
				putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
			}
			if(jobDoneTime > 0L && jobDoneTime != recDoneTime) {
				columnChanged = true;
				JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("donedate", jobDoneDate);
				putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
			}
			if(jobWaitSeconds > 0 && jobWaitSeconds != recWaitSeconds) {
				columnChanged = true;
				JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("waitseconds", new Long(jobWaitSeconds));
				putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
			}
			// Cancellation is only ever written as "Y" and is never set back.
			if(jobIsCancelled && false==recIsCancelled) {
				columnChanged = true;
				JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("cancelled", "Y");
				putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);				
			}
			// The wait id is compared case-insensitively. When it changes, the wait type is
			// written as well, even if only the id differed.
			if(jobWaitId != null && (recWaitId == null || false==recWaitId.equalsIgnoreCase(jobWaitId))) {
				columnChanged = true;
				JCTColumnUpdateSpec udSpec = new JCTColumnUpdateSpec("waitonjobid", jobWaitId);
				putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);
				udSpec = new JCTColumnUpdateSpec("waitonjobtype", jobWaitType);
				putJctColumnValueToUpdate(jobStat.getJobId(), udSpec);				
			}
			// Attribute changes are generated whether or not any column changed, and they do not
			// set columnChanged.
			generateJobAttributeChanges(jobStat, recStat);
			// The whole job spec is queued for update only when at least one control-table column
			// changed.
			if(columnChanged) {
				putJctJobSpecToUpdate(jobStat);
			}
		} catch(Exception e) {
			throw new QueuingException("Failed to detect job update column/value pairs", e);
		}
	}
}
