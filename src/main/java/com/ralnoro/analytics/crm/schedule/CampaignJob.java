/*
 * Builds the scheduler job for a campaign, optionally narrowed to one communication and one
 * occurrence. Each constructor stores the given objects and copies the campaign's temporary
 * schedule MD5 sum into the schedule GUID, so the campaign must be non-null. The stored fields
 * then drive everything else. The directive is "comm" when a communication is set. The name,
 * description, scheduling text and arguments each add communication and occurrence details only
 * when present.
 */
package com.ralnoro.analytics.crm.schedule;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.JobDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;

import java.util.ArrayList;

public class CampaignJob extends JobDO {
	
	private static final long serialVersionUID = 1L;
	
	protected static final String NAME_PART_SEPARATOR = "_";
	
	//	Fields
	protected CampaignDO _campaign;
	protected CommunicationDO _communication;
	protected OccurenceDO _occurrence;
	

	// Constructor and methods
	public CampaignJob(CampaignDO campaign) {
		setCampaign(campaign);
		//Assign the md5 sum of the campaign to the job
		setScheduleGUID(campaign.getTempScheduleMD5Sum());
	}	
	
	public CampaignJob(CampaignDO campaign, CommunicationDO communication) {
		setCampaign(campaign);
		setCommunication(communication);
		//Assign the md5 sum of the campaign to the job
		setScheduleGUID(campaign.getTempScheduleMD5Sum());
	}	
	
	public CampaignJob(CampaignDO campaign, CommunicationDO communication, 
							OccurenceDO occurrence) {
		setCampaign(campaign);
		setCommunication(communication);
		setOccurrence(occurrence);
		//Assign the md5 sum of the campaign to the job
		setScheduleGUID(campaign.getTempScheduleMD5Sum());
		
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

	
	/**
	 * The most specific value wins: the occurrence start date, then the communication schedule,
	 * then the campaign schedule.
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
	 * Uses the same rule as CampaignFlow's flow name, so a flow and its job built from the same
	 * values share a name. Example: a campaign with an empty code and name "Spring" and
	 * communication code "E1" give "Spring_E1".
	 */
	protected String getJobName() {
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
	 * When a communication is present, its name goes on a new line after the campaign name.
	 */
	protected String getJobDescription() {
		StringBuffer descr = new StringBuffer(_campaign.getName());
	
		if ( _communication != null ) {
			descr.append(LINE_SEPARATOR);
			descr.append(_communication.getName());			
		}	
		
		return descr.toString();
	}
	
	protected Object getDirective() {
		return (_communication != null) ? "comm" : "camp";
	}
	
	/**
	 * Capacity 3 covers the most arguments produced. Example: campaign id 10, communication id 20
	 * and occurrence 2 give {10, 20, "2"}, with the sequence number turned into a String. An
	 * occurrence set through its setter without a communication gives {campaign id, sequence}
	 * under the "camp" directive.
	 */
	public Object[] getJobSpecificArgs() {
		
		ArrayList args = new ArrayList(3);
		
		//Campaign Id
		args.add(_campaign.getId());
		
		//If a communication exists
		if ( _communication != null ) {
			args.add( _communication.getId() );
		}
		
		//If an occurrence exists
		if ( _occurrence != null ) {
			args.add(Integer.toString(_occurrence.getSequenceNumber()));
		}
		
		return args.toArray();
	}
	
}
