/*
 * Serves scheduling requests made under a session SID: it saves a job under the session's user,
 * and it asks a Scheduler whether a schedule flow exists or was submitted, what that flow's
 * schedule is, and whether file events are supported. Each query method builds a new Scheduler and
 * passes the SID straight through, so the bean keeps no state between calls. When no time event is
 * found for a flow, the lookups return null instead of a converted schedule.
 */
package com.ralnoro.analytics.crm.schedule.ejb;

import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.IOJobRepositoryManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.JobDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.scheduler.model.TimeEventInfo;

public class SchedulerBean extends LogAwareBean implements SchedulerInterface {

	private static final long serialVersionUID = 2L;

	/**
	 * The user and the persistence session both come from the same SID, and the user is set on the
	 * job before saveJob runs, so the saved job carries the caller's identity.
	 */
	public void schedule(SID sid, JobDO job) throws ApplicationException {
		MAUser user = MASessionHelper.getMAUser(sid);
		job.setUser(user);
		PersistenceSessionDO psdo =  MASessionHelper.getMASession(sid).getPersistenceSessionDO();
	    IOJobRepositoryManager persistor =  new IOJobRepositoryManager(psdo);
	    persistor.saveJob(job);
	}

	@Override
	public boolean scheduleFlowExists(SID sid, String scheduleFlowId) throws ApplicationException {
		Scheduler scheduler= new Scheduler();
		return scheduler.scheduleFlowExists(sid, scheduleFlowId);
	}

	@Override
	public boolean scheduleFlowSubmitted(SID sid, String scheduleFlowId) throws ApplicationException {
		Scheduler scheduler= new Scheduler();
		return scheduler.scheduleFlowSubmitted(sid, scheduleFlowId);
	}

	public ScheduleDO getFlowSchedule(SID sid, String scheduleFlowId) throws ApplicationException{
	    Scheduler scheduler = new Scheduler();
	    TimeEventInfo timeEvent = scheduler.getScheduleFlowTimeEventInfo( sid, scheduleFlowId );
	    // A null time event means no schedule was found for the flow, so there is nothing to
	    // convert.
	    if (timeEvent != null) {
	    	return ScheduleHelper.convertTimeEventInfoToMASchedule(timeEvent);
	    }
	    return null;
	}

	/**
	 * This does the same conversion as the two-argument form, but the time event is looked up in
	 * the given metadata store and repository id.
	 */
	public ScheduleDO getFlowSchedule(SID sid, String scheduleFlowId, MdObjectStore store, String respositoryId) throws ApplicationException{
	    Scheduler scheduler = new Scheduler();

	    TimeEventInfo timeEvent = scheduler.getScheduleFlowTimeEventInfo( sid, scheduleFlowId, store, respositoryId );
	    if (timeEvent != null) {
	    	return ScheduleHelper.convertTimeEventInfoToMASchedule(timeEvent);
	    }

	    return null;
	}

	public boolean fileEventsSupported(SID sid) throws ApplicationException{
	    Scheduler scheduler = new Scheduler();
		return scheduler.fileEventsSupported(sid);
	}
}
