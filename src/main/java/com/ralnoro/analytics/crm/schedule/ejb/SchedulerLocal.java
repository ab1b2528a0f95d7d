/*
 * Local EJB view of the scheduler: saves jobs and answers queries about schedule flows by id.
 * Callers get an instance from SchedulerLocalFactory, which returns a test stub or one made by
 * SchedulerLocalHome.create().
 */
package com.ralnoro.analytics.crm.schedule.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.JobDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for Enterprise Bean: Scheduler
 * 
 */

public interface SchedulerLocal extends EJBLocalObject {

	public void schedule(SID sid, JobDO jobData) throws ApplicationException;

	/**
	 * In SchedulerBean, a null or empty id gives false without querying the repository.
	 */
	public boolean scheduleFlowExists(SID sid, String scheduleFlowId) throws ApplicationException;

	public boolean scheduleFlowSubmitted(SID sid, String scheduleFlowId) throws ApplicationException;

	/**
	 * In SchedulerBean, this returns null when the flow does not exist.
	 */
	public ScheduleDO getFlowSchedule(SID sid, String scheduleFlowId) throws ApplicationException;

	public boolean fileEventsSupported(SID sid) throws ApplicationException;
}
