/*
 * A MOEvent bean recording a deleted campaign group, keeping the input data id and the group's
 * name beside a fixed event type.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;

public class DeletedCampaignGroupEvent extends MOEvent {

	private static final long serialVersionUID = 1L;
	
	private int inputDataId;
	/**
	 * Starts as "", so the getter never returns null unless the setter was given null.
	 */
	private String campaignGroupName = "";

	public int getInputDataId() {
		return inputDataId;
	}
	
	public void setInputDataId(int inputDataId) {
		this.inputDataId = inputDataId;
	}
	
	public String getCampaignGroupName() {
		return campaignGroupName;
	}
	
	/**
	 * Writes the given value into campaignGroupName, the field getCampaignGroupName returns.
	 */
	public void setCampaignGroupName(String optimizationGroupName) {
		this.campaignGroupName = optimizationGroupName;
	}
	
	public MOEventType getEventType() {
		return MOEventType.DELETED_CAMPAIGN_GROUP_EVENT;
	}
}
