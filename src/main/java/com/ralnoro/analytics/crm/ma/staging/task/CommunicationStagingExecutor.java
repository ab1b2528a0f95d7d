package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.ma.staging.StagingConst;
import com.ralnoro.analytics.crm.ma.staging.StagingUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the communications' staging tasks of all campaigns, at most the configured number
 * (sas.ma.staging.communications.task_size) at a time; the others wait in its queue.
 */
public class CommunicationStagingExecutor implements StagingConst
{
	private static CommunicationStagingExecutor _instance = null;

	private final ThreadPoolExecutor _executor;

	private CommunicationStagingExecutor()
	{
		_executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(
				StagingUtil.getEnvCount(COMM_STAGING_TASKS_KEY, DEFAULT_MAX_COMMS_RUN_TASKS));
	}

	public static synchronized CommunicationStagingExecutor getInstance()
	{
		if (_instance == null) {
			_instance = new CommunicationStagingExecutor();
		}
		return _instance;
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
