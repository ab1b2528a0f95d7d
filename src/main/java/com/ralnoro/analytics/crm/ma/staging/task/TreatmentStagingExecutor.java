package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.ma.staging.StagingConst;
import com.ralnoro.analytics.crm.ma.staging.StagingUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the treatment (subject) staging tasks of all communications, at most the configured number
 * (sas.ma.staging.subjects.task_size) at a time; the others wait in its queue.
 */
public class TreatmentStagingExecutor implements StagingConst
{
	private static TreatmentStagingExecutor _instance = null;

	private final int _maxTreatmentTasks;
	private final ThreadPoolExecutor _executor;

	private TreatmentStagingExecutor()
	{
		_maxTreatmentTasks = StagingUtil.getEnvCount(SUBJECT_STAGING_TASKS_KEY, DEFAULT_MAX_SUBJECT_RUN_TASKS);
		_executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(_maxTreatmentTasks);
	}

	public static synchronized TreatmentStagingExecutor getInstance()
	{
		if (_instance == null) {
			_instance = new TreatmentStagingExecutor();
		}
		return _instance;
	}

	/** The number of treatment tasks that run at the same time. */
	public int getMaxTreatmentTasks()
	{
		return _maxTreatmentTasks;
	}

	/** The number of threads that are running a task now. */
	public int getThreadsActive()
	{
		return _executor.getActiveCount();
	}

	public Future<?> submit(Runnable task)
	{
		return _executor.submit(task);
	}

	public <T> Future<T> submit(Callable<T> task)
	{
		return _executor.submit(task);
	}
}
