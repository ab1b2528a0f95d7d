package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.JobManager;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reconciles JCT rows with queued jobs in three steps. It submits batch rows set to NOW that have
 * no job, resets mart refresh rows marked RESET, and pushes error or cancel changes from rows into
 * jobs.
 */
public class DoJobControlTableToJobHousekeepingTask extends TaskJavaQueueJCTBase {

	/**
	 * 	Job manager for the queue.
	 */
	private JobManager	_jobManager;
	
	/**
	 * Constructor
	 * 
	 * @param owningJob JobInterface
	 * @param jobManager JobManager
	 */
	public DoJobControlTableToJobHousekeepingTask(
			JobInterface owningJob,
			JobManager jobManager) {

		super(owningJob);
		
		_jobManager = jobManager;
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.warranty.queue.task.Task#execute()
	 */
	@Override
	public void execute() throws QueuingException {
		
		try {
			
			List currentRecords = (List)getInterTaskResult(
					"InterTaskResultName_JCTAllRows"
					);
			
			List currentJobs = (List)getInterTaskResult(
					"InterTaskResultName_JCTAllMonitors"
					);
			
			// With no JCT rows all three steps are skipped. When rows exist, currentJobs must be
			// non-null. It is a list captured before this task, so jobs created in step one or
			// removed in step two are not reflected in later steps.
			if (currentRecords != null && currentRecords.size() > 0) {
				
				//	import JCT records into queue that are set to NOW
				
				findBatchRecordsSetToNowStatusWithNoMatchingJobs(
						currentJobs,
						currentRecords
						);
				
				//	Check for mart refresh to be set to reset
				
				findMartRefreshRecordsWithRequestToReset(
						currentJobs,
						currentRecords
						);
				
				//	update tasks
				
				findJobsNeedingUpdateFromJctRecords(
						currentJobs,
						currentRecords
						);
				
			}
			
		}
		catch (Exception ex) {
			
			throw new QueuingException(
					"Failed to execute " + this.getClass().getName(), ex
					);
			
		}
		
		
	}

	private void findBatchRecordsSetToNowStatusWithNoMatchingJobs(
			List currentJobs,
			List currentRecords
			) throws QueuingException {
		
		try {

			//	Map has a key that is application name, value is a list of
			//	jobs to submit for that application.
			
			Map jobsForEachApplication = new HashMap();
			
			// Records are visited last to first, so each application's job list ends up in reverse
			// record order.
			for (int recIdx = currentRecords.size() - 1; recIdx >= 0; recIdx--) {
				
				JobStatus recStat = (JobStatus)currentRecords.get(recIdx);
				
				//	If job is batch (mart refresh, offpeak) and the
				//	run status is NOW then process
				
				if (
						(
								(
										recStat.getJobType().equalsIgnoreCase(
												"MARTREFRESH")
										||
										recStat.getJobType().equalsIgnoreCase(
												"OFFPEAK"
												)
								)
						)
						&&
						recStat.getRunCode().equalsIgnoreCase(
								"NOW"
								)
					) {
					
					//	See if the job is already in the job queue.
					
					boolean foundMatch = false;
					
					for (int jobIdx = 0; !foundMatch && jobIdx < currentJobs.size(); jobIdx++) {
						JobStatus jobStat = (JobStatus)currentJobs.get(jobIdx);
						
						// Job ids are matched ignoring case. A null job type, run code or id fails
						// the whole step.
						if (jobStat.getJobId().equalsIgnoreCase(recStat.getJobId())) {
							foundMatch = true;
						}
					}
					
					if (!foundMatch) {
						
						String application = recStat.getApplicationName();
						List appJobs = (List)jobsForEachApplication.get(application);
						// The list is registered before the job is created. If every creation
						// fails, the application still keeps an empty list, is still submitted and
						// still triggers the heading.
						if (appJobs == null) {
							appJobs = new ArrayList();
							jobsForEachApplication.put(application, appJobs);
						}
						
						// A job that cannot be created is logged and skipped, and the remaining
						// records are still processed.
						try {
							JobInterface jobToSubmit = _jobManager.createBatchJob(recStat);
							appJobs.add(jobToSubmit);
						}
						catch (Exception ex) {
							String message = "Faild to create job "
								+ "with name=" + recStat.getJobName()
								+ " subjectId=" + recStat.getSubjectId()
								+ " subjectType=" + recStat.getSubjectType();
							_logger.error(message, ex);
						}

					}
					
					
					
				}		
				
			}
			
			
			//	Now submit jobs by application.

			boolean outputHeaderComment = false;
			
			// HashMap order means applications are submitted in no fixed order.
			Iterator appNames = jobsForEachApplication.keySet().iterator();
			
			while (appNames.hasNext()) {
				String appName = (String)appNames.next();
				List appJobs = (List)jobsForEachApplication.get(appName);
				
				// A submission failure for one application is logged, and the loop moves on. Its
				// jobs are still reported below, with any submission error each job carries.
				try {
					_jobManager.processBatchJobListForApplication(appName, appJobs);
				}
				catch (Exception ex) {
					_logger.error(
							"Failed to submit jobs for application: " + appName,
							ex
							);
					
					ex.printStackTrace();
					
				}
			
				//	log the jobs and any create/submit problems
				//	as metadata comments

				if (!outputHeaderComment) {
					outputHeaderComment = true;

					getOwningJob().logMetaHeading(
							RB.getStringResource("Queue.jct.foundJctRowsSetToNowNotYetSubmitted.txt")
							);
				}

			
				int cnt = appJobs.size();
			
				for (int appJobIdx = 0; appJobIdx < cnt; appJobIdx++) {
					
					JobInterface appJob = (JobInterface)appJobs.get(appJobIdx);
					
					doJobSubmitReporting(appJob);

				}
			}
			
		}
		catch (Exception ex) {
			throw new QueuingException(
					"Failed to find jobs with no JCT records",
					ex
					);
		}
		
		
	}
	//* Called by findBatchRecordsSetToNowStatusWithNoMatchingJobs()
	//
	private void doJobSubmitReporting(JobInterface appJob) throws QueuingException {
		
		JobSpec recStat = QueueUtil.getJobSpecFromJob(appJob);
		
		String jobToSubmitMessage = MessageFormat.format(
			RB.getStringResource("Queue.jct.displayJctRowNotYetSubmitted.fmt.txt"),
			recStat.getRunCode(),
			recStat.getJobId(),
			recStat.getApplicationName(),
			recStat.getJobType(),
			recStat.getJobName(),
			recStat.getSubjectId(),
			recStat.getSubjectType(),
			recStat.getUserId()
			);
		
		getOwningJob().logMetaMessage(jobToSubmitMessage);
		
		Throwable t = appJob.getJobSubmissionError();
		if (t != null) {
			Throwable rootCause = QueueClientUtil.getRootCause(t);
			String errorMessage = rootCause.getLocalizedMessage();
			// Falls back to the root cause's class name when it has no localized message.
			if (errorMessage == null) {
				errorMessage = rootCause.getClass().getName();
			}
			String jobSubmitErrorMessage =
				MessageFormat.format(
						RB.getStringResource("Queue.jct.displayJctRowWithError.fmt.txt"),
						recStat.getJobId(),
						errorMessage
						);
			
			getOwningJob().logMetaMessage(jobSubmitErrorMessage);
		}
		
		// The runcode written back comes from the submitted job's spec, not from the original JCT
		// row.
		putJctColumnValueToUpdate(
				recStat.getJobId(),
				new JCTColumnUpdateSpec(
					"runcode",
					recStat.getRunCode()
					)
			);
		
		String waitType = recStat.getWaitOnJobType();
		// The wait columns are written only when the job waits on another. A null or NOWAIT wait
		// type leaves them as they are.
		if (waitType != null && !waitType.equalsIgnoreCase("NOWAIT")) {
			
			putJctColumnValueToUpdate(
					recStat.getJobId(),
					new JCTColumnUpdateSpec(
						"waitonjobid",
						recStat.getWaitOnJobId()
						)
				);
			putJctColumnValueToUpdate(
					recStat.getJobId(),
					new JCTColumnUpdateSpec(
						"waitonjobtype",
						recStat.getWaitOnJobType()
						)
				);
			
		}
		
		putJctJobSpecToUpdate(recStat);
		
	}
	
	
	
	//*
	// Removes a mart refresh job flagged for RESET from the queue and
	// sets its JCT record back to LATER.
	//
	private void findMartRefreshRecordsWithRequestToReset(
			List currentJobs,
			List currentRecords
			) throws QueuingException {

		try {

			// The record is reset to LATER whether or not a matching job was found and removed
			// from the queue.
			for (int recIdx = currentRecords.size() - 1; recIdx >= 0; recIdx--) {
				
				JobStatus recStat = (JobStatus)currentRecords.get(recIdx);
				
				//	If job is mart refresh and the
				//	run status is RESET then process

				if (
						recStat.getJobType().equalsIgnoreCase(
								"MARTREFRESH"
								)
						&&
						recStat.getRunCode().equalsIgnoreCase(
								"RESET"
								)
					) {
					
					//	See if the job is already in the job queue.
					
					for (int jobIdx = 0; jobIdx < currentJobs.size(); jobIdx++) {
						JobStatus jobStat = (JobStatus)currentJobs.get(jobIdx);
						
						if (jobStat.getJobId().equalsIgnoreCase(recStat.getJobId())) {

							//	Kick it out of the queue.
							
							_jobManager.removeFinishedBatchJob(jobStat.getJobId());
							
							//	Stop searching
							
							break;
						}
					}
						
					//	change status back to "later" and update the record
					
					recStat.setRunCode(
							"LATER"
							);
					recStat.setWaitOnJobId(null);
					recStat.setWaitOnJobType("NOWAIT");
					
					putJctColumnValueToUpdate(
							recStat.getJobId(),
							new JCTColumnUpdateSpec(
								"runcode",
								recStat.getRunCode()
								)
						);
					putJctColumnValueToUpdate(
							recStat.getJobId(),
							new JCTColumnUpdateSpec(
								"rundate",
								"."
								)
						);
					putJctColumnValueToUpdate(
							recStat.getJobId(),
							new JCTColumnUpdateSpec(
								"donedate",
								"."
								)
						);
					putJctColumnValueToUpdate(
							recStat.getJobId(),
							new JCTColumnUpdateSpec(
								"waitonjobid",
								recStat.getWaitOnJobId()
								)
						);
					putJctColumnValueToUpdate(
							recStat.getJobId(),
							new JCTColumnUpdateSpec(
								"waitonjobtype",
								recStat.getWaitOnJobType()
								)
						);
					
					putJctJobSpecToUpdate(recStat);
					
				}
				
			}
			
		}
		catch (Exception ex) {
			throw new QueuingException(
					"Failed to find jobs with no JCT records",
					ex
					);
		}
		
		
	}
	
	private void findJobsNeedingUpdateFromJctRecords(
			List currentJobs,
			List currentRecords
			) throws QueuingException {
		
		//	* Find list of jobs that have changed status from the JCT.
		//	* The elements checked here are the error code and cancel settings.
		//	* if elements differ, update job object
		//
		
		try {
			
			boolean outputHeaderComment = false;
			
			for (int jobIdx = currentJobs.size() - 1; jobIdx >= 0; jobIdx--) {
				JobStatus jobStat = (JobStatus)currentJobs.get(jobIdx);
				
				// For each job only the first record with the same id, ignoring case, is compared.
				// Later duplicates are ignored because of the break.
				for (int recIdx = 0; 
						currentRecords != null
						&& recIdx < currentRecords.size();
						recIdx++) {

					JobStatus recStat = (JobStatus)currentRecords.get(recIdx);
					
					if (!jobStat.getJobId().equalsIgnoreCase(recStat.getJobId())) {
						continue;
					}
					else {
						
						if (testRecordChangeFromJob(jobStat, recStat)) {
							
							if (!outputHeaderComment) {
								outputHeaderComment = true;

								getOwningJob().logMetaHeading(
										RB.getStringResource("Queue.jct.foundJobObjectsNeedingUpdateFromJctRows.txt")
										);
							}
							
							// Null entries in the returned array are skipped. The heading is
							// logged once, before the first job that needs an update.
							String[] whatChanged =
								_jobManager.updateRunningJob(recStat);
							
							//	and show in the log what if anything changed
							
							for (int changeIdx = 0;
								changeIdx < whatChanged.length;
								changeIdx++) {
								
								String change = whatChanged[changeIdx];
								
								if (change != null) {
									String message =
										MessageFormat.format(
												RB.getStringResource("Queue.jct.jobColumnChanged.fmt"),
												recStat.getJobId(),
												change
												);
									getOwningJob().logMetaMessage(message);
								}
								
							}
							
						}
						
						//	Get out of this loop
						
						break;
					}
				}
				
			}
			
		}
		catch (Exception ex) {
			throw new QueuingException(
					"Failed to find jobs with no JCT records",
					ex
					);
		}
		
		
	}
	
	/**
	 * Reports a change only when the record gains a non-empty error code that differs from the
	 * job's, ignoring case, or the record is cancelled and the job is not. For example, job ""
	 * with record "E1" is a change, but job "E1" with record "" is not. A cleared error or cancel
	 * flag never counts.
	 */
	private boolean testRecordChangeFromJob(JobStatus jobStat, JobStatus recStat) {

		boolean isChanged = false;
		
		String jobErrorCode = jobStat.getErrorCode();
		boolean jobIsCancelled = jobStat.getIsCancelled();
		
		String recErrorCode = recStat.getErrorCode();
		boolean recIsCancelled = recStat.getIsCancelled();
		
		//	Error code has been set in the JCT record but not in the job object
		//	OR a different error code has been found
		//	OR the cancel flag has been set in the JCT record but not in the job
		
		boolean recErrorCodeValued = !QueueClientUtil.isEmpty(recErrorCode);
		boolean jobErrorCodeEmpty = QueueClientUtil.isEmpty(jobErrorCode);

		if (
			(
			recErrorCodeValued
			&&
			(jobErrorCodeEmpty || !jobErrorCode.equalsIgnoreCase(recErrorCode))
			)
			||
			(
			recIsCancelled
			&& !jobIsCancelled
			)
		) {
			isChanged = true;
		}
		
		return isChanged;
		
	}
}
