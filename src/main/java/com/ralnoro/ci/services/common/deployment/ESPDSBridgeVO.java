package com.ralnoro.ci.services.common.deployment;

import java.io.Serializable;

/**
 * A bridge of a campaign between the event stream server and the decision services: the events of the
 * subscriber window go to the decision of the named event, and its answers to the publisher window.
 */
public class ESPDSBridgeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** A window of the event stream server: its server URL, project, continuous query and name. */
	public static class ESPWindowVO implements Serializable {

		private static final long serialVersionUID = 1L;

		public String espURL;
		public String projectName;
		public String queryName;
		public String name;
	}

	private String campaignId;
	private String eventName;
	private ESPWindowVO publisher;
	private ESPWindowVO subscriber;

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public ESPWindowVO getPublisher() {
		return publisher;
	}

	public void setPublisher(ESPWindowVO publisher) {
		this.publisher = publisher;
	}

	public ESPWindowVO getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(ESPWindowVO subscriber) {
		this.subscriber = subscriber;
	}
}
