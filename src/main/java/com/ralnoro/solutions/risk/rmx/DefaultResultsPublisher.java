/*
 * Publishes results for one task code by running the output-publisher SAS bundle with TASK_CODE,
 * DD_LIST and PUBLISH_DD arguments. Before running, it asks the job executor, through TaskUtil,
 * whether any queued job passes the filter built by getJobCriteria, and throws rmx.jobs.in.queue
 * if one does. The bundle and the executor are supplied through setters.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.solutions.risk.MvaBridge;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.exec.AnalysisJob;
import com.ralnoro.solutions.risk.exec.AnalysisJobExecutor;
import com.ralnoro.solutions.risk.exec.StoredProcessJob;
import com.ralnoro.solutions.risk.exec.StoredProcessJobTask;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.util.Filter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultResultsPublisher extends MvaBridge implements ResultsPublisher
{
	private SasCodeBundle _outputPublisher;
	private AnalysisJobExecutor _jobExecutor;
	
	@Override
	public void publishResults(RiskSession session, String taskCode, String detailDataList) throws Exception
	{
		// Publishing is refused while any stored-process job either publishes or runs a task of
		// this configuration type.
		if (TaskUtil.hasJobsWithCriteria(session, _jobExecutor, getJobCriteria(taskCode)))
		{
			throw new RmxException("rmx.jobs.in.queue");
		}
		
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("TASK_CODE", taskCode);
		args.put("DD_LIST", detailDataList);
		// PUBLISH_DD is "Y" only for a non-blank list. Null or whitespace gives "N", while DD_LIST
		// is passed as given.
		if (detailDataList!=null && detailDataList.trim().length()>0)
			args.put("PUBLISH_DD", "Y");
		else
			args.put("PUBLISH_DD", "N");
		// This runs only after the queue check above has found no blocking job.
		execute(session, _outputPublisher, args);
	}
	
	private Filter<AnalysisJob> getJobCriteria(String taskCode)
	{
		Filter<AnalysisJob> filter = new Filter<AnalysisJob>()
		{
			public boolean accept(AnalysisJob analysisJob)
			{
				// Only stored-process jobs can block publishing.
				if (!(analysisJob instanceof StoredProcessJob))
					return false;
				StoredProcessJob job = (StoredProcessJob)analysisJob;
				// A publishing job blocks whatever its tasks are, which is why this check comes
				// before the task loop.
				if (job.isPublishSet())
					return true;
				
				List<StoredProcessJobTask> tasks = job.getTasks();
				for (StoredProcessJobTask task: tasks)
				{
					// The match is exact and case-sensitive. For example, taskCode "VAR" matches a
					// task of type "VAR" but not one of type "var". A non-publishing job with no
					// tasks is not matched.
					if (taskCode.equals(task.getConfigurationTypeCode()))
						return true;
				}
				return false;
			}
		};
		return filter;
	}

	
	public void setOutputPublisher(SasCodeBundle bundle)
	{
		_outputPublisher = bundle;
	}
	
	public void setJobExecutor(AnalysisJobExecutor executor)
	{
		_jobExecutor = executor;
	}

}
