/*
 * Holds one job's runtime statistics, kept in fields inherited from `StatisticsJobBase`. Setters
 * record the job-level timings, and `bumpConnectionCount` counts server connections per server
 * type. `addTaskInfo` folds each task's timing statistics into cumulative totals. `toString`
 * prints the summary through the base class filler.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queue.task.StatisticsTask;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;

public class StatisticsJob extends StatisticsJobBase
   {
	private static final long serialVersionUID = 0x4040;

	// Dummy protected constructor for serialization
	
	protected StatisticsJob()
	   {
	   }
	
	public StatisticsJob(String name)
		{
		_name = name;
		}

	public void setJobName(String name)
		{
		_name = name;
		}
	
	public void setTotalRuntime(long runtime)
		{
		_totalRuntime = runtime;
		}
	
	public void setSubmitToStartTime(long submitToStartTime)
		{
		_submitToStartTime = submitToStartTime;
		}
	
	public void setJobOptimizedTime(long jobOptimizedTime)
		{
		_jobOptimizedTime = jobOptimizedTime;
		}

	public void setFinishToUnsubmitTime(long finishToUnsubmitTime)
		{
		_finishToUnsubmitTime = finishToUnsubmitTime;
		}

	public void bumpConnectionCount(int serverType)
		{
		_usedServerConnection = true;
		// Server types are numbered from 1, so type 1 uses slot 0 of the per-type counts.
		_cumConnectCountByServerType[serverType - 1]++;
		}

	/**
	 * For a completed task sequence, both its first-run statistics and its own statistics are
	 * added, and the sequence count and task count each rise by one. A sequence that has started
	 * but not completed adds only its own statistics. A plain task counts only once completed;
	 * pending tasks add nothing. Any failure becomes a `QueuingException` naming the task and its
	 * owning job.
	 */
	public void addTaskInfo(TaskInterface task) throws QueuingException
		{
		try
			{
			int serverType = task.getServerType();
			boolean hasCompletedStats = false;
			if (task instanceof TaskSequence)
				{
				TaskSequence taskSequence = (TaskSequence) task;
				if (taskSequence.isCompleted())
					{
					StatisticsTask firstRunStats = taskSequence.getFirstRunStats();
					addTaskStats(firstRunStats, serverType);
					hasCompletedStats = true;
					}
				else if (taskSequence.isStarted())
					hasCompletedStats = true;

				if (hasCompletedStats)
					_taskSequenceCount++;
				}
			else if (task.isCompleted())
				hasCompletedStats = true;
			
			if (hasCompletedStats)
				{
				_taskCount++;
				StatisticsTask stats = task.getStatistics();
				addTaskStats(stats, serverType);
				}
			}
		catch (Exception e)
			{
			throw new QueuingException("Failed to add task to job statistics: " + task + " of job " + task.getOwningJob());
			}
		}
	
	private void addTaskStats(StatisticsTask stats, int serverType)
		{
		// Statistics that are not valid are skipped entirely, including the per-server-type
		// connect time, which is indexed from server type 1 at slot 0.
		if (stats.areValid())
			{
			_cumTaskWaitToStart += stats.getTaskTimeToStartExecution();
			_cumTaskTimeToExecute += stats.getTaskTimeToExecute();
			_cumTaskTimeToConnectByServerType[serverType - 1] += stats.getTaskTimeToConnect();
			_cumTaskTimeToPostProcess += stats.getTaskTimeToPostProcess();
			_cumTaskLifecycleTime += stats.getTaskLifecycleTime();
			}
		}

	public String toString()
		{
		StringBuffer sb = new StringBuffer("*** Runtime summary for job [" + _name + "]");
		sb.append(QueueUtil.EL);
		toStringFiller(sb);
			
		return sb.toString();
		}

   } // End of StatisticsJob class
