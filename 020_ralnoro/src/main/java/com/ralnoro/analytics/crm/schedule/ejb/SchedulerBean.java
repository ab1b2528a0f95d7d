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
import com.ralnoro.scheduler.model.TimeEventInfo;

/**
 * Each call builds its own Scheduler or repository manager, so the bean keeps no scheduling state
 * between requests.
 */
public class SchedulerBean extends LogAwareBean implements SchedulerInterface {

	private static final long serialVersionUID = 2L;

    /**
     * Schedule a job with the CI-PM Scheduler
     * 
     * @param job  the JobDO that specifies schedule and metadata params
     */
    public void schedule(SID requestingUserSID, JobDO job) throws ApplicationException {
    	//add the requesting user information
    	MAUser user = MASessionHelper.getMAUser(requestingUserSID);
    	// The requesting user is set on the job before saving, so the stored job carries that
    	// user.
    	job.setUser(user);
        // The repository manager is bound to the requesting user's persistence session rather than
        // a shared one.
        PersistenceSessionDO psdo =  MASessionHelper.getMASession(requestingUserSID).getPersistenceSessionDO();
        //Save this Job metadata and submit it to the scheduler
        IOJobRepositoryManager persistor = new IOJobRepositoryManager(psdo);
        persistor.saveJob(job);
    }
    
    /**
     * Determine if a schedule flow exits. No call to Scheduler Service, just check 
     * if it is in the repository.
     * 
     * @param scheduleFlowId 
     * @return true if one exists
     * @throws ApplicationException
     */
    @Override
	public boolean scheduleFlowExists(SID userContext, String scheduleFlowId) throws ApplicationException {
		// A new Scheduler is made per call and nothing is cached across calls.
		Scheduler scheduler = new Scheduler();
		return scheduler.scheduleFlowExists(userContext, scheduleFlowId);
	}
	
    /**
     * Determine if a schedule flow has been submitted to the scheduler. Query the
     * scheduler service.
     * 
     * @param scheduleFlowId 
     * @return true if one exists
     * @throws ApplicationException exception if error  
     */
    @Override
	public boolean scheduleFlowSubmitted(SID userContext, String scheduleFlowId) throws ApplicationException {
		Scheduler scheduler = new Scheduler();
		return scheduler.scheduleFlowSubmitted(userContext, scheduleFlowId);
	}
	
	/**
	 * Retrieve the schedule information for a specific schedule flow, if any 
	 * exists. If not, return null;
	 * 
	 * @param scheduleFlowId 
	 * @return ScheduleInfo instance, or null if none exist
	 * @throws ApplicationException if error
	 */
	public ScheduleDO getFlowSchedule(SID userContext, String scheduleFlowId) throws ApplicationException {
		Scheduler scheduler = new Scheduler();
		TimeEventInfo tei = scheduler.getScheduleFlowTimeEventInfo(userContext, scheduleFlowId);
		// A null TimeEventInfo means the flow has no schedule, and the caller gets null back.
		if (tei != null) {
			return ScheduleHelper.convertTimeEventInfoToMASchedule(tei);
		}
		
		return null;
	}
    
    /**
     * Check whether file events are supported 
     * 
     * @return true if they are
     * @throws ApplicationException exception if error
     */
    public boolean fileEventsSupported(SID userSid) throws ApplicationException {
		Scheduler scheduler = new Scheduler();
    	return scheduler.fileEventsSupported(userSid);
    }
    
}
