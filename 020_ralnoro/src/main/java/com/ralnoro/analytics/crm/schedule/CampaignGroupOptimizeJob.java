/*
 * Builds the scheduler job that runs optimization for a whole campaign group. The name,
 * description and scheduling text all come from the stored group. The arguments pass the group id
 * followed by "optimize" under the "campaigngroup" directive. CampaignGroupFlow uses this job as
 * the parent that each per-campaign job depends on.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.JobDO;

public class CampaignGroupOptimizeJob extends JobDO {
	
	private static final long serialVersionUID = 1L;
	private static final String NAME_PART_SEPARATOR = "_";
	
	//	Fields
	private CampaignGroupDO _group;
	
	// Constructor and methods
	public CampaignGroupOptimizeJob(CampaignGroupDO group) {
		_group = group;
		
		// The schedule GUID is set only when this system property is exactly "true". Any other
		// value, or no value, leaves the GUID as JobDO leaves it.
		boolean IWAMode = System.getProperty("sas.ci.using.Web.or.IWA", "false").equals("true");
        if(IWAMode) {
        	//Assign the md5 sum of the optimization group to the optimization job
    		setScheduleGUID(group.getTempScheduleMD5Sum());        	
        } 

	}		
	
	/**
	 * The group part falls back from code to name to id, followed by "_" and the localized
	 * optimization label; for example, a group with code "Q1" gives "Q1_" plus that label.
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

		name.append(ScheduleHelper.getResource("label.optimization.txt"));
		
		return name.toString();
	}
	

	protected String getJobDescription() {
		StringBuffer desc = new StringBuffer(_group.getName());

		return desc.toString();
	}
	
	/**
	 * Always the group schedule, since optimization covers the whole group.
	 */
	protected String getSchedulingDetails() throws ApplicationException {
		return ScheduleHelper.createScheduleDetailsString(_group.getSchedule());
	}	
	
	protected Object getDirective() {
		return "campaigngroup";
	}		
	
	public Object[] getJobSpecificArgs() {		
		// Campaign Group Id
		// Final argument "optimize"
		return new Object[] {
				_group.getId(),
				"optimize" };
	}	
	
}
