package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.warranty.queue.jct.JCTColumnUpdateSpec;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reconciles job control table rows with the live job monitors, both read from inter-task results.
 */
public class DoJobControlTableToJobHousekeepingTask extends TaskJavaQueueJCTBase
{
	private JobManager _jobManager;

	public DoJobControlTableToJobHousekeepingTask(JobInterface owningJob, JobManager jobManager)
	{
		super(owningJob);
		_jobManager = jobManager;
	}

	public void execute() throws QueuingException
	{
		try
		{
			List<JobStatus> currentRecords = (List)getInterTaskResult("InterTaskResultName_JCTAllRows");
			List<JobStatus> currentJobs = (List)getInterTaskResult("InterTaskResultName_JCTAllMonitors");
			// When rows exist, currentJobs must be non-null. Otherwise the first step fails and
			// the failure is rethrown as QueuingException.
			if ((currentRecords != null) && (currentRecords.size() > 0))
			{
				//create new jobs, then process resets, then update running jobs from the JCT rows
				findBatchRecordsSetToNowStatusWithNoMatchingJobs(currentJobs, currentRecords);
				// Reset handling removes matched jobs from currentJobs and rewrites the row's
				// runcode to LATER. The update pass that follows therefore skips those jobs.
				findBatchRecordsWithRequestToReset(currentJobs, currentRecords);
				findJobsNeedingUpdateFromJctRecords(currentJobs, currentRecords);
			}
		}
		catch (Exception e)
		{
			QueuingException qe2 = new QueuingException("Failed to execute " + this.getClass().getName(), e);
			throw qe2;
		}
	}

	/**
	 * Search for NOW records that do not have a matching job. Create and submit a new batch job in that case(s).
	 * 
	 * @throws QueuingException
	 */
	private void findBatchRecordsSetToNowStatusWithNoMatchingJobs(List<JobStatus> currentJobs, List<JobStatus> currentRecords)
	throws QueuingException
	{
		try
		{
			Map<String, List<JobInterface>> jobsForEachApplication = new HashMap<String, List<JobInterface>>();
			
			for (int recIdx = currentRecords.size() - 1; recIdx >= 0; recIdx-- )
			{
				JobStatus recStat = currentRecords.get(recIdx);
				// Only these three job types with runcode NOW are created here. A null job type or
				// runcode aborts the whole pass.
				if ((recStat.getJobType().equalsIgnoreCase("MARTREFRESH"))
						|| (recStat.getJobType().equalsIgnoreCase("NODEREFRESH"))
						|| (recStat.getJobType().equalsIgnoreCase("OFFPEAK"))
				)
				{
					if (recStat.getRunCode().equalsIgnoreCase("NOW"))
					{
						boolean foundMatch = false;
						for (int jobIdx = 0; (!foundMatch) && (jobIdx < currentJobs.size()); jobIdx++ )
						{
							JobStatus jobStat = currentJobs.get(jobIdx);
							if (jobStat.getJobId().equalsIgnoreCase(recStat.getJobId()))
							{
								foundMatch = true;
							}
						}

						if (!foundMatch)
						{
							//no matching batch job was found so we create the batch job now,
							//and submit it later together with the other new jobs of the same application
							
							String application = recStat.getApplicationName();
							// Grouped by exact application name. HashMap order is unspecified, so
							// the order of submission and reporting across applications can vary.
							List<JobInterface> appJobs = (List)jobsForEachApplication.get(application);
							if (appJobs == null)
							{
								appJobs = new ArrayList<JobInterface>();
								// The list is registered before the job is created. An application
								// whose creations all fail is still submitted and reported with an
								// empty list.
								jobsForEachApplication.put(application, appJobs);
							}
							
							try
							{
								_jobManager.writeDebugMessage("SWASES:Creating job execution context for "+recStat.getUserId());
								ExecContext execContext = QueueUtil.getBatchExecContextForUser(recStat.getUserId(), recStat.getJobLocale(), recStat.getApplicationName());
								_jobManager.writeDebugMessage("SWASES:Finished creating job execution context for "+recStat.getUserId()+" with session "+execContext.getSessionId()+" for user login ID "+execContext.getFullyResolvedLoginId());
								JobInterface jobToSubmit = _jobManager.createBatchJobFromJobStatus(recStat, execContext);
								appJobs.add(jobToSubmit);
							}
							catch (Exception e) 
							{
								//each job is created independently, so we accept failure to create one job
								//and proceed with trying the creation of additional jobs

								String message = "Faild to create job with name="+recStat.getJobName()+
								                 " subjectId="+recStat.getSubjectId()+
								                 " subjectType="+recStat.getSubjectType();
								_logger.error(message, e);
							}
						}
					}
				}
			}
			
			//now that all new jobs (if any) have been created and are in the jobsForEachApplication map
			//now process each application as a group (even if the group is only one job)
			//and then report the results of that submission next
			boolean outputHeaderComment = false;
			Iterator<String> appNames = jobsForEachApplication.keySet().iterator();
			while (appNames.hasNext())
			{
				String appName = appNames.next();
				List<JobInterface> appJobs = (List)jobsForEachApplication.get(appName);
				
				try
				{
					// A failed submission is logged and its jobs are still reported. Per-job
					// errors come from getJobSubmissionError.
					_jobManager.processBatchJobListForApplication(appName, appJobs);
				}
				catch (Exception e)
				{
					//a failed submission for one application does not stop the other applications
					_logger.error("Failed to submit jobs for application: " + appName, e);
					e.printStackTrace();
				}
				
				//and finally, report the jobs submitted
				if (!outputHeaderComment)
				{
					// The heading is logged once, before the first application, and only when at
					// least one application was grouped.
					outputHeaderComment = true;
					getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.foundJctRowsSetToNowNotYetSubmitted.txt"));
				}

				int cnt = appJobs.size();
				for (int appJobIdx=0; appJobIdx < cnt; appJobIdx++)
				{
					JobInterface appJob = appJobs.get(appJobIdx);
					doJobSubmitReporting(appJob);
				}
				
			} //next application to handle
		}
		catch (Exception e)
		{
			QueuingException qe2 = new QueuingException("Failed to find jobs with no JCT records", e);
			throw qe2;
		}
	}

	private void doJobSubmitReporting(JobInterface appJob) throws QueuingException
	{
		// The spec is rebuilt from the job after submission, so the runcode written back is the
		// job's current value.
		JobSpec recStat = QueueUtil.getJobSpecFromJob(appJob);
		
		String jobToSubmitMessage = MessageFormat.format(RB.getStringResource("Queue.jct.displayJctRowNotYetSubmitted.fmt.txt"),
																	  recStat.getRunCode(),
																	  recStat.getJobId(),
																	  recStat.getApplicationName(),
																	  recStat.getJobType(),
																	  recStat.getJobName(),
																	  recStat.getSubjectId(),
																	  recStat.getSubjectType(),
																	  recStat.getUserId());
		getOwningJob().logMetaMessage(jobToSubmitMessage);
		
		Throwable t = appJob.getJobSubmissionError();
		if (t != null)
		{
			Throwable rootCause = QueueClientUtil.getRootCause(t);
			// Uses the root cause's message, or its class name when the message is null.
			String errorMessage = rootCause.getLocalizedMessage(); 
			if (errorMessage == null)
				errorMessage = rootCause.getClass().getName();
			
			String jobSubmitErrorMessage =
				MessageFormat.format(RB.getStringResource("Queue.jct.displayJctRowWithError.fmt.txt"),
								recStat.getJobId(),
								errorMessage);
			getOwningJob().logMetaMessage(jobSubmitErrorMessage);
		}

		putJctColumnValueToUpdate(recStat.getJobId(), new JCTColumnUpdateSpec("runcode", recStat.getRunCode()));
		String waitType = recStat.getWaitOnJobType();
		// A null wait type is treated like NOWAIT, and the wait columns are then left unchanged.
		if ((waitType != null) && (!waitType.equalsIgnoreCase("NOWAIT")))
		{
			putJctColumnValueToUpdate(recStat.getJobId(), new JCTColumnUpdateSpec("waitonjobid", recStat.getWaitOnJobId()));
			putJctColumnValueToUpdate(recStat.getJobId(), new JCTColumnUpdateSpec("waitonjobtype", recStat.getWaitOnJobType()));
		}
		
		putJctJobSpecToUpdate(recStat);
	}

	/**
	 * Set the records requesting a RESET back to LATER.
	 * 
	 * @throws QueuingException
	 */
	private void findBatchRecordsWithRequestToReset(List<JobStatus> currentJobs, List<JobStatus> currentRecords)
	throws QueuingException
	{
		try
		{
			for (int recIdx = currentRecords.size() - 1; recIdx >= 0; recIdx-- )
			{
				JobStatus recStat = currentRecords.get(recIdx);
				String recJobType = recStat.getJobType();
				String recRunCode = recStat.getRunCode();
				String recJobId = recStat.getJobId();
				
				// RESET applies only to MARTREFRESH and NODEREFRESH, not OFFPEAK.
				if  ((recJobType.equalsIgnoreCase("MARTREFRESH")) ||
					  (recJobType.equalsIgnoreCase("NODEREFRESH")))
				{
					if (recRunCode.equalsIgnoreCase("RESET"))
					{
						//put this one on the queue with LATER status
						for (int jobIdx = currentJobs.size() - 1; jobIdx >= 0; jobIdx-- )
						{
							JobStatus jobStat = currentJobs.get(jobIdx);
							if (jobStat.getJobId().equalsIgnoreCase(recJobId))
							{
								_jobManager.removeFinishedBatchJob(recJobId);
								currentJobs.remove(jobStat);
								break;
							}
						}

						// The row object is changed in place, so the later update pass sees LATER
						// and no wait job.
						recStat.setRunCode("LATER");
						recStat.setWaitOnJobId(null);
						recStat.setWaitOnJobType("NOWAIT");
						
						//also clear the run date and done date, but use "." for the value to make it seem
						//more simular to the way SAS treats empty date type fields
						putJctColumnValueToUpdate(recStat.getJobId(), new JCTColumnUpdateSpec("runcode", recStat.getRunCode()));
						putJctColumnValueToUpdate(recStat.getJobId(), new JCTColumnUpdateSpec("rundate", "."));
						putJctColumnValueToUpdate(recStat.getJobId(), new JCTColumnUpdateSpec("donedate", "."));
						
						// The waitonjobid column is written with null.
						putJctColumnValueToUpdate(recStat.getJobId(), new JCTColumnUpdateSpec("waitonjobid", recStat.getWaitOnJobId()));
						putJctColumnValueToUpdate(recStat.getJobId(), new JCTColumnUpdateSpec("waitonjobtype", recStat.getWaitOnJobType()));

						putJctJobSpecToUpdate(recStat);
					}
				}
			}
		}
		catch (Exception e)
		{
			QueuingException qe2 = new QueuingException("Failed to find jobs with no JCT records", e);
			throw qe2;
		}
	}

	/**
	 * Update the running jobs whose record shows a new error code or a cancel request.
	 * 
	 * @throws QueuingException
	 */
	private void findJobsNeedingUpdateFromJctRecords(List<JobStatus> currentJobs, List<JobStatus> currentRecords)
	throws QueuingException
	{
		try
		{
			boolean outputHeaderComment = false;
			for (int jobIdx = currentJobs.size() - 1; jobIdx >= 0; jobIdx-- )
			{
				JobStatus jobStat = currentJobs.get(jobIdx);
				
				// For each job only the first row with the same id (case-insensitive) is compared.
				// The break below stops the search.
				for (int recIdx = 0; (currentRecords != null) && (recIdx < currentRecords.size()); recIdx++ )
				{
					JobStatus recStat = currentRecords.get(recIdx);
					if (jobStat.getJobId().equalsIgnoreCase(recStat.getJobId()))
					{
						if (testRecordChangeFromJob(jobStat, recStat))
						{
							if (!outputHeaderComment)
							{
								outputHeaderComment = true;
								getOwningJob().logMetaHeading(RB.getStringResource("Queue.jct.foundJobObjectsNeedingUpdateFromJctRows.txt"));
							}
							String[] whatChanged = _jobManager.updateRunningJob(recStat);
							for (int changeIdx=0; changeIdx < whatChanged.length; changeIdx++)
							{
								String change = whatChanged[changeIdx];
								// Null entries in the returned array mean nothing to report and
								// are skipped.
								if (change != null)
								{
									String message = MessageFormat.format(RB.getStringResource("Queue.jct.jobColumnChanged.fmt"), recStat.getJobId(), change);
									getOwningJob().logMetaMessage(message);
								}
							}
						}
						break; //continue with next job monitor record
					}
				}
			}
		}
		catch (Exception e)
		{
			QueuingException qe2 = new QueuingException("Failed to find jobs with no JCT records", e);
			throw qe2;
		}
	}

	/**
	 * A change is a non-empty row error code that the job lacks or holds differently (ignoring
	 * case), or a row cancel the job has not seen. For example, job "" and row "E1" is a change,
	 * job "e1" and row "E1" is not, and an empty row code never counts.
	 */
	private boolean testRecordChangeFromJob(JobStatus jobStat, JobStatus recStat)
	{
		boolean isChanged = false;
		String jobErrorCode = jobStat.getErrorCode();
		boolean jobIsCancelled = jobStat.getIsCancelled();
		String recErrorCode = recStat.getErrorCode();
		boolean recIsCancelled = recStat.getIsCancelled();
		
		boolean recErrorCodeValued = !QueueClientUtil.isEmpty(recErrorCode);
		boolean jobErrorCodeEmpty = QueueClientUtil.isEmpty(jobErrorCode);
		
		if ((recErrorCodeValued) && ( (jobErrorCodeEmpty) || (!jobErrorCode.equalsIgnoreCase(recErrorCode)) ) )
			isChanged = true;
		else if (recIsCancelled && !jobIsCancelled)
			isChanged = true;
		
		return isChanged;
	}

}
