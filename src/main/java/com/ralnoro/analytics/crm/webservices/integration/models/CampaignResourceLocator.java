/*
 * ResourceLocator for campaigns that starts with the artifact type "selectionCampaign" and adds a
 * retain-codes string, which is null until set.
 */
package com.ralnoro.analytics.crm.webservices.integration.models;

public class CampaignResourceLocator extends ResourceLocator {
	
	private String _retainCodes = null;
	
	public CampaignResourceLocator() {
		// Default artifact type for a campaign locator.
		setArtifactType("selectionCampaign");
	}
	
	public void setRetainCodes(String retainCodes) {
		this._retainCodes=retainCodes;
	}
	
	public String getRetainCodes() {
		return this._retainCodes;
	}
		
}
