/*
 * Hands processing and scheduling of jobs for a project to the processor service on a Spring async
 * thread, so the caller returns at once. Any exception is logged and goes no further.
 */
package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousProcessorHelperService;
import com.ralnoro.analytics.factoryminer.services.JobSchedulingAsynchronousProcessorService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Class to assist with asynchronous job creation and submission.
 *
 */
@Service
public class JobSchedulingAsynchronousProcessorHelper
		implements
			JobSchedulingAsynchronousProcessorHelperService {

	//
	// Private Data Members
	//

	/**
	 * The Logger instance for this class.
	 */
	private static final Logger logger = Logger
			.getLogger(JobSchedulingAsynchronousProcessorHelper.class);

	@Autowired
	public JobSchedulingAsynchronousProcessorService jobSchedulingAsynchronousProcessorService;

	/**
	 * Constructor.
	 */
	public JobSchedulingAsynchronousProcessorHelper() {
	}

	@Override
	@Async
	public void processAndScheduleJobs(
			final String projectId,
			final String id, 
			final String serverName, 
			final String userid) {
		logger.trace("processAndScheduleJobs(projectId = " + projectId
					+ ", id = " + id
					+ ", serverName = " + serverName
					+ ", userid = " + userid);
		// Catching every exception matters because an async void method has no caller to report
		// to.
		try {
			jobSchedulingAsynchronousProcessorService.processAndScheduleJobs(
					projectId, id, serverName, userid);
		} catch (Exception ex) {
			// Only the log records a failure; no status is updated here.
			logger.error(ex);
		}
		logger.trace("Returning from processAndScheduleJobs(projectId = "
				+ projectId + ", id = " + id
				+ ", serverName = " + serverName
				+ ", userid = " + userid);
	}
}
