/*
 * Declares the calls made on the scheduler: scheduling a job, asking whether a schedule flow
 * exists or has been submitted, reading a flow's schedule, and checking file-event support. Each
 * call takes the caller's session id and may throw ApplicationException or RemoteException.
 */
package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;

/**
 * Interface to the scheduler: schedules jobs and answers on the schedule flows.
 */
public interface SchedulerInterface
{
	void schedule(SID sid, JobDO jobData) throws ApplicationException, RemoteException;

	boolean scheduleFlowExists(SID sid, String scheduleFlowId) throws ApplicationException, RemoteException;

	boolean scheduleFlowSubmitted(SID sid, String scheduleFlowId) throws ApplicationException, RemoteException;

	ScheduleDO getFlowSchedule(SID sid, String scheduleFlowId) throws ApplicationException, RemoteException;

	boolean fileEventsSupported(SID sid) throws ApplicationException, RemoteException;
}
