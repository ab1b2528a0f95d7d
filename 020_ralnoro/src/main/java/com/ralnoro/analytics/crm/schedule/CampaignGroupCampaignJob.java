/*
 * Builds the scheduler job that runs one campaign inside a campaign group. The constructor keeps
 * the group and the campaign, and it copies the campaign's temporary schedule MD5 sum into the
 * job's schedule GUID. The other methods read those two objects to produce the job's name,
 * description, scheduling text, directive and arguments. A flag chosen at construction decides
 * whether the scheduling text comes from the campaign's own entry in the group or from the group's
 * schedule.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.JobDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

public class CampaignGroupCampaignJob extends JobDO {
	
	private static final long serialVersionUID = 1L;
	private static final String NAME_PART_SEPARATOR = "_";
	
	//	Fields
	private CampaignGroupDO _group;
	private CampaignDO _campaign;
	/**
	 * When true, scheduling text comes from the group's per-campaign schedule info; when false, it
	 * comes from the group's own schedule.
	 */
	private boolean _campSchedulingSupported;
	
	// Constructor and methods
	public CampaignGroupCampaignJob(CampaignGroupDO group, CampaignDO campaign) {
		// Defaults to per-campaign scheduling.
		this(group, campaign, true);
	}
	
	/**
	 * The campaign must be non-null, since its MD5 sum is read here.
	 */
	public CampaignGroupCampaignJob(CampaignGroupDO group, CampaignDO campaign,
			boolean campSchedulingSupported) {

		_group = group;
		_campaign = campaign;
		
		_campSchedulingSupported = campSchedulingSupported;

		//Assign the md5 sum of the campaign to the job
		setScheduleGUID(campaign.getTempScheduleMD5Sum());
	}		
	
	/**
	 * The name is the group part, then "_", then the campaign part. Each part falls back from code
	 * to name to id when the earlier value is null or empty. Example: group code "Q1" with
	 * campaign code "" and name "Spring" gives "Q1_Spring".
	 */
	protected String getJobName() {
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
		
		name.append(NAME_PART_SEPARATOR);

		String campCode = _campaign.getCode();
		
		if ( campCode != null && campCode.length() > 0 ) {
			name.append(campCode);
		}
		else {
			String campName = _campaign.getName();
			if ( campName != null && campName.length() > 0 ) {
				name.append(campName);
			}
			else {
				name.append(_campaign.getId());
			}				
		}
		
		return name.toString();
	}
	

	protected String getJobDescription() {
		String campName = _campaign.getName();
		// A null campaign name yields an empty description rather than the text "null".
		StringBuffer desc = new StringBuffer(campName != null ? campName : "");
		
		return desc.toString();
	}
	
	protected String getSchedulingDetails() throws ApplicationException {
		if( _campSchedulingSupported ) {
			// The per-campaign info may be an offset from the group schedule or a full schedule,
			// and each type has its own formatter.
			ScheduleInfoInterface scheduleInfo = _group.getCampaignScheduleInfo(_campaign.getId());
			if ( scheduleInfo instanceof ScheduleOffsetDO ) {
				return ScheduleHelper.createScheduleOffsetDetailsString(
									(ScheduleOffsetDO)scheduleInfo);
			}
			else if ( scheduleInfo instanceof ScheduleDO ) {
				return ScheduleHelper.createScheduleDetailsString((ScheduleDO)scheduleInfo);
			}
			else {
				// Null info, or info of any other type, gives empty details.
				return "";
			}
		}
		else {
			return ScheduleHelper.createScheduleDetailsString(_group.getSchedule());
		}
	}	
	
	protected Object getDirective() {
		return "camp";
	}		
	
	/**
	 * The only job-specific argument is the campaign id, which is paired with the "camp"
	 * directive.
	 */
	public Object[] getJobSpecificArgs() {		
		// Campaign Id		
		return new Object[] { _campaign.getId() };
	}	
	
}
