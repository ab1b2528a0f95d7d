/*
 * Wraps a single campaign of a group in its own scheduled flow. The constructor resolves which
 * schedule applies to the campaign and stores it in _schedule. It then adds one
 * CampaignGroupCampaignJob with per-campaign scheduling on. The trigger event and the scheduling
 * text are both derived from that resolved schedule. The flow name follows the same code, name, id
 * rule as the job, so the flow and its job get the same name.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

public class CampaignScheduledFlow extends ScheduleFlowDO {
	private static final long serialVersionUID = 2L;
	private static final String NAME_PART_SEPARATOR = "_";

	private CampaignGroupDO _group;
	private CampaignDO _campaign;
	/**
	 * Resolved once in the constructor; every later schedule read uses this value instead of
	 * asking the group again.
	 */
	private ScheduleDO _schedule;

	public CampaignScheduledFlow(CampaignGroupDO group, CampaignDO campaign)
			throws ApplicationException {
		_group = group;
		_campaign = campaign;
		
        CampaignGroupCampaignJob job = new CampaignGroupCampaignJob(group, campaign);        
		
		ScheduleInfoInterface scheduleInfo = _group.getCampaignScheduleInfo(_campaign.getId());
		
		TimeEventInfo event = null;
		// No per-campaign entry means the campaign runs on the group's schedule.
		if (scheduleInfo == null) {
			_schedule = group.getSchedule();
		}
		else if ( scheduleInfo instanceof ScheduleOffsetDO ) {
			ScheduleOffsetDO offset = (ScheduleOffsetDO)scheduleInfo;
			// An offset is turned into a concrete schedule by combining it with the group's
			// schedule.
			ScheduleDO newScheduleDO = new ScheduleDO(_group.getSchedule(), offset);
			_schedule = newScheduleDO;
		}
		else if (scheduleInfo instanceof ScheduleDO) {
			_schedule = (ScheduleDO) scheduleInfo;
		}
		// Info of any other type leaves _schedule null when the job is added.
		addJob(job);
	}

	public FolderDO getFolder() {
		return _group.getFolder();
	}

	public DisplayInfo getTriggerEvent() {
		return ScheduleHelper.convertMAScheduleToTimeEventInfo(_schedule);
	}

	/**
	 * Example: a group with an empty code and name "Retail" and a campaign with code "C9" gives
	 * "Retail_C9".
	 */
	protected String getFlowName() {
		StringBuffer name = new StringBuffer();

		String groupCode = _group.getCode();

		if (groupCode != null && groupCode.length() > 0) {
			name.append(groupCode);
		} else {
			String groupName = _group.getName();
			if (groupName != null && groupName.length() > 0) {
				name.append(groupName);
			} else {
				name.append(_group.getId());
			}
		}
		name.append(NAME_PART_SEPARATOR);

		String campCode = _campaign.getCode();

		if (campCode != null && campCode.length() > 0) {
			name.append(campCode);
		} else {
			String campName = _campaign.getName();
			if (campName != null && campName.length() > 0) {
				name.append(campName);
			} else {
				name.append(_campaign.getId());
			}
		}

		return name.toString();
	}

	/**
	 * The group name and the campaign name, joined by DESCR_SEPARATOR from ScheduleFlowDO.
	 */
	protected String getFlowDescription() {
		StringBuffer desc = new StringBuffer(_group.getName());
		desc.append(DESCR_SEPARATOR);
		desc.append(_campaign.getName());

		return desc.toString();
	}

	protected String getSchedulingDetails() throws ApplicationException {
		return ScheduleHelper.createScheduleDetailsString(_schedule);
	}
}
