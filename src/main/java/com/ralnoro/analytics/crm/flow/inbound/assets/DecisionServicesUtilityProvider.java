package com.ralnoro.analytics.crm.flow.inbound.assets;

/**
 * Holds the names of the decision services utilities.
 *
 */
public class DecisionServicesUtilityProvider { 


	/**
	 * Null until setUtilities is called. The array is stored and returned as given.
	 */
	private String[] utilities = null;
	/**
	 * @param activities the activities to set
	 */
	public void setUtilities(String[] activities) {
		this.utilities = activities;
	}
	
	/**
	 * @return the activities
	 */
	public String[] getUtilities() {
		return utilities;
	}


	
	
	
}
