/*
 * Checks whether a scheduled job is already under way: either the scheduler reports its job flow
 * as running, or its scenario's status is submitted. The caller runs execute and then reads the
 * outcome: stopExecution and getErrorMessage report a failure, taskExecuted tells whether the
 * check finished, and isJobSubmitted gives the answer. Failures from either service are kept
 * instead of thrown.
 */
package com.ralnoro.analytics.mo.scheduledjobs;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.runnables.IRunnableTask;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ISchedulerService;
import com.ralnoro.analytics.mo.services.ServicesManager;

/**
 * This runnable task checks to see if a scheduled job is running or its scenario's
 * optimization has been submitted.
 */
public class CheckScheduledJobRunningStatusRunnableTask implements IRunnableTask
{
	private static final String RETRIEVING_SCHEDULE_INFORMATION = Messages.RetrieveScheduleRunnable_RETRIEVE_SCHEDULE_RUNNABLE_PROGRESS_MESSAGE_txt;
	private ScheduledOptimizationJob job;
	private boolean taskExecuted;
	private Exception exception;
	private boolean jobSubmitted;
	
	public CheckScheduledJobRunningStatusRunnableTask(ScheduledOptimizationJob job)
	{
		this.job = job;
	}
	
	public String getProgressMessage()
	{
		return RETRIEVING_SCHEDULE_INFORMATION;
	}

	public void execute()
	{
		try
		{
			taskExecuted = false;
			// The check short-circuits, so the scenario status is fetched only when the scheduler
			// says the job is not running. If either call throws, taskExecuted stays false and
			// jobSubmitted keeps its prior value.
			jobSubmitted = isScheduledJobRunning() || isOptimizationRunning();
			taskExecuted = true;
		}
		catch (Exception e)
		{
			exception = e;
		}
	}

	private boolean isScheduledJobRunning() throws MOException
	{
		ISchedulerService schedulerService = ServicesManager.getInstance().getSchedulerService();
		return schedulerService.isJobRunning(job.getJobFlowId());
	}

	private boolean isOptimizationRunning() throws MOException
	{
		IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
		ScenarioStatus scenarioStatus = scenarioService.getScenarioStatus(job.getScenarioId());
		return scenarioStatus.isSubmitted();
	}

	public boolean stopExecution()
	{
		// Returns true once a service call has failed, so the caller can stop instead of trusting
		// isJobSubmitted.
		return exception != null;
	}

	public boolean taskExecuted()
	{
		return taskExecuted;
	}

	public String getErrorMessage()
	{
		// Returns an empty string when no exception was recorded.
		return (exception != null) ? exception.getMessage() : "";
	}

	public boolean isJobSubmitted()
	{
		return jobSubmitted;
	}

}
