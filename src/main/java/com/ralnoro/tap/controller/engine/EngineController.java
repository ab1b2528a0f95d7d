/*
 * Declares the operations for driving one engine: submitting batch jobs, polling job status,
 * listing active flows, toggling statistics collection, and reading system statistics and engine
 * identity.
 */
package com.ralnoro.tap.controller.engine;

import com.ralnoro.tap.controller.batch.EngineInfo;
import com.ralnoro.tap.controller.batch.Job;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.List;

public interface EngineController {
	void startBatchJob(Job job, String callbackUrl);
	EngineJobStatus getJobStatus(long jobId);
	List<String> getActiveFlows();
	void enableStatisticsCollection();
	void disableStatisticsCollection();
	SystemStatistics getSystemStatistics();
	EngineInfo getEngineInfo();
}
