/*
 * Describes a campaign group as a scheduled flow driven by the group's schedule. The constructor
 * keeps the group, and every other method reads from it. The folder, trigger event and scheduling
 * text come from the group and its schedule. The name comes from its code, name or id, and the
 * description from its name, folder path and id.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.JobDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO;
import com.ralnoro.scheduler.model.DisplayInfo;

import java.util.List;

public class CampaignGroupSimpleFlow extends ScheduleFlowDO {
	private static final long serialVersionUID = 1L;
	private CampaignGroupDO _group;
	
	/**
	 * Only the group is stored; no jobs are added to the flow here.
	 */
	public CampaignGroupSimpleFlow(CampaignGroupDO group, List campaigns) {		
		_group = group;
		
		JobDO parentJob = null;
	}
		
	public FolderDO getFolder() {
		return _group.getFolder();
	}

	public DisplayInfo getTriggerEvent() {
		return ScheduleHelper.convertMAScheduleToTimeEventInfo(_group.getSchedule());
	}
	
	/**
	 * Falls back from code to name to id when the earlier value is null or empty.
	 */
	protected String getFlowName() {
		StringBuffer name = new StringBuffer();
		
		String groupCode = _group.getCode();
		
		if ( groupCode != null && groupCode.length() > 0 ) {
			name.append(groupCode);
		}
		else {
			String groupName = _group.getName();
			if ( groupName != null && groupName.length() > 0 ) {
				name.append(groupName);
			}
			else {
				name.append(_group.getId());
			}				
		}

		return name.toString();
	}


	protected String getFlowDescription() {
		StringBuffer desc = new StringBuffer(_group.getName());
		desc.append(DESCR_SEPARATOR);
		desc.append(_group.getFolder().getFullPathName());
		desc.append(DESCR_SEPARATOR);
		desc.append(_group.getId());	
		
		return desc.toString();
	}
	
	protected String getSchedulingDetails() throws ApplicationException {
		return ScheduleHelper.createScheduleDetailsString(_group.getSchedule());
	}	
		
}
