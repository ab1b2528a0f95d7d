/*
 * Builds the scheduled flow for a campaign, optionally narrowed to one communication and one
 * occurrence of it. Each constructor first records the campaign, plus the communication or
 * occurrence when given. It then adds CampaignJob objects built from the same values, so the flow
 * and its jobs describe the same target. The stored fields decide the flow's name, description,
 * scheduling text and trigger schedule. When several are set, the most specific one takes
 * precedence: occurrence, then communication, then campaign.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleFlowDO;
import com.ralnoro.scheduler.model.DisplayInfo;

import java.util.List;

public class CampaignFlow extends ScheduleFlowDO{
	
	private static final long serialVersionUID = 1L;
	
	protected static final String NAME_PART_SEPARATOR = "_";
	
	protected CampaignDO _campaign;
	protected CommunicationDO _communication;
	protected OccurenceDO _occurrence;
	

	public CampaignFlow(CampaignDO campaign) {
		setCampaign(campaign);

		CampaignJob job = new CampaignJob(campaign);
		addJob(job);
	}
	
	/**
	 * Adds one job per list element, in list order, and an empty list adds no jobs. Each element
	 * must be a CommunicationDO, or the cast throws ClassCastException. _communication stays null
	 * here, so the name, description and schedule reflect the campaign alone.
	 */
	public CampaignFlow(CampaignDO campaign, List communications) {
		setCampaign(campaign);

		int size = communications.size();
		
		for(int i=0; i<size; i++) {
			CampaignJob job = new CampaignJob(campaign, (CommunicationDO)communications.get(i));
			addJob(job);
		}
	}
	
	public CampaignFlow(CampaignDO campaign, CommunicationDO communication) {
		setCampaign(campaign);

		setCommunication(communication);

		CampaignJob job = new CampaignJob(campaign, communication);
		addJob(job);
	}	
	
	
	public CampaignFlow(CampaignDO campaign, CommunicationDO communication, OccurenceDO occurrence) {
		setCampaign(campaign);
		
		setCommunication(communication);

		setOccurrence(occurrence);

		CampaignJob job = new CampaignJob(campaign, communication, occurrence);
		addJob(job);
	}
	

	public CampaignDO getCampaign() { return _campaign;  }
	public void setCampaign(CampaignDO campaign) {
		_campaign = campaign;
	}

	public CommunicationDO getCommunication() { return _communication;  }
	public void setCommunication(CommunicationDO communication) {
		_communication = communication;
	}	
	
	public OccurenceDO getOccurrence() { return _occurrence;  }
	public void setOccurrence(OccurenceDO occurrence) {
		_occurrence = occurrence;
	}		

	public FolderDO getFolder() {
		return _campaign.getFolder();
	}

	public DisplayInfo getTriggerEvent() {
		return ScheduleHelper.convertMAScheduleToTimeEventInfo(getSchedule());
	}	
	
	/**
	 * An occurrence is described by its start date. Without one, the communication's schedule is
	 * used, or else the campaign's.
	 */
	protected String getSchedulingDetails() throws ApplicationException {
		if ( _occurrence != null ) {
			return ScheduleHelper.constructStartDateLabel(_occurrence.getStartDate());						
		}
		else if ( _communication != null ) {
			return ScheduleHelper.createScheduleDetailsString(_communication.getSchedule());
		}
		else {
			return ScheduleHelper.createScheduleDetailsString(_campaign.getSchedule());			
		}
	}
	
	/**
	 * The campaign part falls back from code to name to id. A communication part, and then an
	 * occurrence sequence number, are appended after "_", each only when set. Example: campaign
	 * code "C7", a communication with an empty code and name "Email", and occurrence 3 give
	 * "C7_Email_3".
	 */
	protected String getFlowName() {
		StringBuffer name = new StringBuffer();
		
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
		
		if ( _communication != null ) {
			name.append(NAME_PART_SEPARATOR);
			String commCode = _communication.getCode();
			
			if ( commCode != null && commCode.length() > 0 ) {
				name.append(commCode);
			}
			else {
				String commName = _communication.getName();
				
				if ( commName != null && commName.length() > 0 ) {
					name.append(commName);
				}
				else {
					name.append(_communication.getId());
				}				
			}
		}
		
		if ( _occurrence != null ) {
			name.append(NAME_PART_SEPARATOR);
			name.append(_occurrence.getSequenceNumber());			
		}
		
		return name.toString();
	}


	/**
	 * The campaign name and folder path, plus the communication name and id when present, all
	 * joined by DESCR_SEPARATOR. The campaign must have a folder.
	 */
	protected String getFlowDescription() {
		StringBuffer descr = new StringBuffer(_campaign.getName());
		descr.append(DESCR_SEPARATOR);
		descr.append(_campaign.getFolder().getFullPathName());
	
		if ( _communication != null ) {
			descr.append(DESCR_SEPARATOR);
			descr.append(_communication.getName());			
			descr.append(DESCR_SEPARATOR);
			descr.append(_communication.getId());
		}	
		return descr.toString();	
	}
	
	/**
	 * Returns null when an occurrence is set, so the trigger event is then converted from a null
	 * schedule. Otherwise the communication's schedule takes precedence over the campaign's.
	 */
	private ScheduleDO getSchedule() {
		ScheduleDO schedule = null;

		if ( _occurrence == null ) {
			if ( _communication != null ) {
				schedule = _communication.getSchedule();
			}
			else if ( _campaign != null ) {
				schedule = _campaign.getSchedule();
			}
		}		
		
		return schedule;
	}	
		
}
