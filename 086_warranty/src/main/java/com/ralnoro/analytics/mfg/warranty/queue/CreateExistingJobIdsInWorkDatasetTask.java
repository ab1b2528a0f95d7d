package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface;
import com.ralnoro.analytics.mfg.warranty.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Look up what the queue manager currently holds in the batch queue, and provide that information
 * to SAS code as the work.existingjobids data set of job id and subject id pairs.
 */
public class CreateExistingJobIdsInWorkDatasetTask extends TaskWspsSas
	{
	private SessionInfo _sessionInfo;

	/**
	 * @param owningJob
	 * @param sessionInfo
	 */
	public CreateExistingJobIdsInWorkDatasetTask(JobInterface owningJob, SessionInfo sessionInfo)
		{
		// The task name is fixed and does not depend on the owning job.
		super("TellSASCodeAboutExistingJobIds", owningJob);
		_sessionInfo = sessionInfo;
		}

	@Override
	public boolean getIsCleanupTask()
		{
		return true;
		}

	@Override
	public String[] getSasCode()
		{
		String sasCode[] = null;
		try
			{
			RemoteQueueManagerInterface queueMgr = RemoteWarrantyAnalysisApplicationImpl.getInstance().getQueueManager(_sessionInfo);
			// A fresh snapshot is taken each time the code is generated, so the data set reflects
			// the queue at that moment.
			List existingBatchJobSpecs = queueMgr.getBatchQueueSnapshot(_sessionInfo);
			List sasCodeLines = new ArrayList();
			sasCodeLines.add("data work.existingjobids;");
			// SAS truncates values longer than 32 characters when they are assigned to these
			// variables.
			sasCodeLines.add("  length jobid $32;");
			sasCodeLines.add("  length subjectid $32;");
			JobSpec spec;
			for (int i = 0, batchJobCount = existingBatchJobSpecs.size(); i < batchJobCount; i++)
				{
				spec = (JobSpec) existingBatchJobSpecs.get(i);
				
				// do not send the information on finished immediate jobs

				if (!spec.getJobType().equalsIgnoreCase("IMMEDIATE") || !spec.getRunCode().equalsIgnoreCase("FINISHED"))
					{
					// Only jobs that are both IMMEDIATE and FINISHED, compared ignoring case, are
					// left out. A finished batch job, for example, is still written. A null job
					// type or run code throws, and the failure is wrapped below.
					sasCodeLines.add("  jobid='" + quoteSasText(spec.getJobId()) + "';");
					sasCodeLines.add("  subjectid='" + quoteSasText(spec.getSubjectId()) + "';");
					sasCodeLines.add("  output;");
					}
				}
			// With no jobs written, the step still creates work.existingjobids with both columns
			// and zero observations.
			sasCodeLines.add("run;");
			
			sasCode = new String[sasCodeLines.size()];
			for (int i = 0; i < sasCodeLines.size(); i++)
				{
				String codeLine = (String) sasCodeLines.get(i);
				sasCode[i] = codeLine;
				}
			}
		catch (Exception e)
			{
			throw new RuntimeException("Failed to create SAS code to define work.existingjobids for job synchronization process", e);
			}
		return sasCode;
		}

	/**
	 * Doubles single quotes so the value stays inside a single-quoted SAS string literal.
	 */
	private static String quoteSasText(Object value)
		{
		// For example, a'b becomes a''b. A null value becomes the literal text null.
		return String.valueOf(value).replace("'", "''");
		}
	}
