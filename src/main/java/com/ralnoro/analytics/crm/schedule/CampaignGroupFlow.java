/*
 * Builds the scheduled flow for a campaign group, running on the group's schedule. For an
 * optimization group, the constructor first adds the group optimization job. It then adds one
 * campaign job per listed campaign, each made dependent on that optimization job. For any other
 * group, no jobs are added here. The name, description and scheduling text come from the stored
 * group.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.scheduler.model.DisplayInfo;

import java.rmi.RemoteException;
import java.util.List;

public class CampaignGroupFlow extends ScheduleFlowDO {
	private static final long serialVersionUID = 1L;
	private CampaignGroupDO _group;
	
	/**
	 * Each element of campListNoSched must be a CampaignConciseInfoDO. If a load fails, the
	 * exception leaves the constructor, and the jobs added so far stay on the partly built flow.
	 */
	public CampaignGroupFlow(CampaignGroupDO group, List campListNoSched, SID sid)
	throws ApplicationException, RemoteException {
		
		_group = group;
		
		CampaignGroupOptimizeJob optJob = null;
		
		if ( group.isOptimizationGroup() ) {
		
			MAUser user = MASessionHelper.getMAUser(sid);
	        // The campaign manager is obtained for the session's user and is then used to load
	        // each full campaign.
	        CampaignManagerInterface cmi =  CampaignManagerFactory.getInstance().
	        												getBusinessInterfaceImpl( user );
			
			//Create the group dependent optimization job
			optJob = new CampaignGroupOptimizeJob(group);
			addJob(optJob);
		
	        CampaignInterface camp = null;		
			
			//Create the campaign dependant recepient creation jobs
			for ( CampaignConciseInfoDO campaign : 
								(List<CampaignConciseInfoDO>)campListNoSched ) {

				// The concise entry supplies the id and folder used to load the full campaign,
				// whose reference data the job needs.
				camp = cmi.loadCampaign(sid, campaign.getId(),
						campaign.getFolderDO(), true);				
				
				CampaignDO campData = camp.getCampRefData();				
				
				CampaignGroupCampaignJob job = new CampaignGroupCampaignJob(group, campData);
				//Set the dependent job
				job.setParentJob(optJob);
				job.setDependencyType(0);
				
				addJob(job);
			}
					
		}
	}
		
	public FolderDO getFolder() {
		return _group.getFolder();
	}

	public DisplayInfo getTriggerEvent() {
		return ScheduleHelper.convertMAScheduleToTimeEventInfo(_group.getSchedule());
	}
	
	/**
	 * Group code, else name, else id, with no separator and no campaign part.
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


	/**
	 * The name, folder path and id, joined by DESCR_SEPARATOR. The group must have a folder.
	 */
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
