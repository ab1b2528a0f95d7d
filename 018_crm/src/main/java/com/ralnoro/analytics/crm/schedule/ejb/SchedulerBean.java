package com.ralnoro.analytics.crm.schedule.ejb;

import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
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
import com.ralnoro.scheduler.model.TimeEventInfo;

/**
 * Session bean implementing the scheduler interface.
 */
public class SchedulerBean extends AbstractSessionBean implements SchedulerInterface {

	/**
	 * Fixed serialization version for the bean.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public SchedulerBean() {
	}

	/**
	 * @param sid
	 *            SID
	 * @param jobData
	 *            JobDO
	 * @throws ApplicationException
	 */
	public void schedule(SID sid, JobDO jobData) throws ApplicationException{
		// The user is taken from the session and set on the job before it is saved, so the stored
		// job carries the caller's user.
		MAUser user = MASessionHelper.getMAUser(sid);
		jobData.setUser(user);
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IOJobRepositoryManager persistor = new IOJobRepositoryManager(psdo);
		persistor.saveJob(jobData);
	}

	/**
	 * Returns true if the given schedule flow id is for an existing schedule
	 * flow
	 * 
	 * @param sid
	 *            The SID
	 * @param scheduleFlowId
	 *            The id for a scheduled flow
	 * @return boolean
	 * @throws ApplicationException 
	 */
	public boolean scheduleFlowExists(SID sid, String scheduleFlowId) throws ApplicationException{
		// Scheduler holds no state, so a new instance per call is enough.
		Scheduler scheduler = new Scheduler();
		return scheduler.scheduleFlowExists(sid, scheduleFlowId);
	}

	/**
	 * Returns true if the given schedule flow has been submitted
	 * 
	 * @param sid
	 *            The SID
	 * @param scheduleFlowId
	 *            The id for a scheduled flow
	 * @return true if the schedule flow is submitted
	 * @throws ApplicationException 
	 */
	public boolean scheduleFlowSubmitted(SID sid, String scheduleFlowId) throws ApplicationException{
		Scheduler scheduler = new Scheduler();
		return scheduler.scheduleFlowSubmitted(sid, scheduleFlowId);
	}

	/**
	 * Returns null when the flow does not exist or the id is null or empty.
	 */
	public ScheduleDO getFlowSchedule(SID sid, String scheduleFlowId) throws ApplicationException {
		Scheduler scheduler = new Scheduler();
		ScheduleDO retVal = null;
		TimeEventInfo timeEvent = scheduler.getScheduleFlowTimeEventInfo(sid, scheduleFlowId);
		// The conversion only runs when the flow exists and has time event info.
		if (timeEvent != null) {
			retVal = ScheduleHelper.convertTimeEventInfoToMASchedule(timeEvent);
		}
		return retVal;
	}

	/**
	 * Passes the request to Scheduler, which asks the repository for the caller's session.
	 */
	public boolean fileEventsSupported(SID sid) throws ApplicationException{
		Scheduler scheduler = new Scheduler();
		return scheduler.fileEventsSupported(sid);
	}
}
