/*
 * Declares a job scheduler contract. scheduleJob returns a string id that the other job methods
 * take as scheduledJobId, to read or change the schedule, check running state, cancel or delete.
 * Schedules are described by TimeEventInfo, which getSchedule returns and rescheduleJob,
 * isRecurIndefinitelyTimeEvent and getLastScheduledFutureDate accept.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.MOSchedulerException;
import com.ralnoro.analytics.mo.model.scheduler.IScheduleJobRequest;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.util.Calendar;

public interface ISchedulerService {
	
	String scheduleJob(IScheduleJobRequest scheduleJobRequest) throws MOException, MOSchedulerException;
	
	TimeEventInfo getSchedule(String scheduledJobId) throws MOException;
	
	boolean rescheduleJob(String scheduledJobId, TimeEventInfo timeEventInfo) throws MOException;
	
	boolean isJobRunning(String scheduledJobId) throws MOException;
	
	boolean containsFutureScheduledJobs(String scheduledJobId) throws MOException;

	void cancelJob(String scheduledJobId) throws MOException;
	
	/**
	 * Unlike the neighbouring methods, this one is keyed by an optimizer job id rather than the
	 * scheduled job id.
	 */
	void cancelJobInstance(String offerOptimizerJobId) throws MOException;

	void deleteJob(String scheduledJobId) throws MOException;
	
	boolean isSchedulerOfTypeOsScheduler() throws MOException;
	
	boolean doesFlowExist(String flowName) throws MOException;
	
	boolean isRecurIndefinitelyTimeEvent(TimeEventInfo timeEventInfo);
	
	Calendar getLastScheduledFutureDate(TimeEventInfo timeEventInfo);
}
