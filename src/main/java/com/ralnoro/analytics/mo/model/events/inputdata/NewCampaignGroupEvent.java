package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.InformationalEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;

/**
 * Unlike the other beans here, extends InformationalEvent and supplies getValue; the campaign
 * group id and name are both strings that start out empty.
 */
public class NewCampaignGroupEvent extends InformationalEvent {

	private static final long serialVersionUID = 1L;
	
	private String campaignGroupId = "";
	private String campaignGroupName = "";
	
	/**
	 * Goes through the getter rather than the field and yields the group name, so it returns ""
	 * until a name is set.
	 */
	public String getValue() {
		return getCampaignGroupName();
	}
	
	public String getCampaignGroupName() {
		return campaignGroupName;
	}
	
	public void setCampaignGroupName(String campaignGroupName) {
		this.campaignGroupName = campaignGroupName;
	}
	
	public String getCampaignGroupId() {
		return campaignGroupId;
	}
	
	public void setCampaignGroupId(String campaignGroupId) {
		this.campaignGroupId = campaignGroupId;
	}
	
	public MOEventType getEventType() {
		return MOEventType.NEW_CAMPAIGN_GROUP_EVENT;
	}
}
