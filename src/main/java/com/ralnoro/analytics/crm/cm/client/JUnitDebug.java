package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.ci.services.common.error.CIException;

/**
 * The service that tests call to look into the session's open campaigns.
 */
public interface JUnitDebug
{
	/** The state id of the flow of the campaign (of that id) that the session holds. */
	public FlowStateID getCampaignFlowStateID(String campID) throws CIException;
}
