package com.ralnoro.analytics.crm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Tells whether a campaign is open (being edited), for checks made before a campaign group runs.
 */
public interface CampaignStatusTest {

	/** The name of the campaign if it is open, else null. */
	String getOpenCampaignName(String campId) throws java.rmi.RemoteException, ApplicationException;
}
