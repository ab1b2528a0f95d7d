/*
 * A schedule flow for training one self-learner process. The constructor stores the process and
 * adds a single SelfLearnerJob built from it. The overridden accessors take the flow's folder,
 * time trigger, name, description and scheduling details from that process and from its
 * self-learner definition's schedule.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO;
import com.ralnoro.scheduler.model.DisplayInfo;

/**
 * Class representing a self-learner flow.
 */
public class SelfLearnerFlow extends ScheduleFlowDO {
	private static final long serialVersionUID = 1L;
	private ProcessDO _process;

	public SelfLearnerFlow(ProcessDO process) throws ApplicationException {
		_process = process;
		// The job reads the same process, so the flow and its one job get the same name and
		// scheduling details.
		SelfLearnerJob job = new SelfLearnerJob(process);
		addJob(job);
	}
	public FolderDO getFolder() {
		return _process.getFolder();
	}

	public DisplayInfo getTriggerEvent() {
		return ScheduleHelper.convertMAScheduleToTimeEventInfo(_process.getSelfLearnerDefinition().getSchedule());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO#getFlowName()
	 */
	@Override
	protected String getFlowName() {
		// The name is the process name, an underscore, then the id; for example, name Churn with
		// id 42 gives Churn_42.
		StringBuffer name = new StringBuffer();
		name.append(_process.getName());
		name.append("_");
		name.append(_process.getId());
		return name.toString();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO#getFlowDescription()
	 */
	@Override
	protected String getFlowDescription() {
		// Joins the process description, the folder's full path and the id with DESCR_SEPARATOR,
		// which is inherited from ScheduleFlowDO.
		StringBuffer desc = new StringBuffer(_process.getDescription());
		desc.append(DESCR_SEPARATOR);
		desc.append(_process.getFolder().getFullPathName());
		desc.append(DESCR_SEPARATOR);
		desc.append(_process.getId());
		return desc.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO#getSchedulingDetails()
	 */
	
	@Override
	protected String getSchedulingDetails()throws ApplicationException{
		return ScheduleHelper.createScheduleDetailsString(_process.getSelfLearnerDefinition().getSchedule());
	}
}
