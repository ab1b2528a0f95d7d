package com.ralnoro.analytics.crm.schedule.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.JobDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * Test class for the local interface: keeps the scheduled jobs in memory by their schedule's id.
 * A flow exists, and counts as submitted, once a job with its id was scheduled; no flow carries a
 * schedule, and file events are not supported.
 */
public class SchedulerLocalTest implements SchedulerLocal {

	private final Map<String, JobDO> _jobs = new ConcurrentHashMap<String, JobDO>();

	public void schedule(SID sid, JobDO jobData) throws ApplicationException {
		if (jobData.getScheduleGUID() != null) {
			_jobs.put(jobData.getScheduleGUID(), jobData);
		}
	}

	public boolean scheduleFlowExists(SID sid, String scheduleFlowId) throws ApplicationException {
		return scheduleFlowId != null && _jobs.containsKey(scheduleFlowId);
	}

	public boolean scheduleFlowSubmitted(SID sid, String scheduleFlowId) throws ApplicationException {
		return scheduleFlowExists(sid, scheduleFlowId);
	}

	public ScheduleDO getFlowSchedule(SID sid, String scheduleFlowId) throws ApplicationException {
		return null;
	}

	public boolean fileEventsSupported(SID sid) throws ApplicationException {
		return false;
	}

	/** This object has no home. */
	public EJBLocalHome getEJBLocalHome() throws EJBException {
		return null;
	}

	public Object getPrimaryKey() throws EJBException {
		return null;
	}

	public boolean isIdentical(EJBLocalObject other) throws EJBException {
		return other == this;
	}

	public void remove() throws RemoveException, EJBException {
	}
}
