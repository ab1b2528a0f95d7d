/*
 * Declares four scheduler operations, each keyed by a main job id: schedule a job from a
 * TimeEventInfo, read a task's TimeEventInfo for a user, reschedule it with a new TimeEventInfo,
 * and cancel it. Every operation may throw SchedulerException.
 */
package com.ralnoro.analytics.mo.scheduler;

import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;

public interface IScheduleJobs {

	String scheduleJob(String mainJobId,
						String taskName,
						String description,
						TimeEventInfo eventInfo,
						String userJobId,
						String invocationData) throws SchedulerException;
						
	TimeEventInfo getSchedule(String mainJobId, String taskId, String userId) throws SchedulerException;
	
	boolean rescheduleJob(String mainJobId, TimeEventInfo timeEventInfo, String taskId, String userId) throws SchedulerException;
	
	void cancelJob(String mainJobId, String taskId, String userId) throws SchedulerException;
}
