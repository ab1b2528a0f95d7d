/*
 * Looks up a campaign by id through the inherited getCampaign, treats it as a flow delegate and
 * returns that delegate's flow session state ID.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.JUnitDebug;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.ci.services.common.error.CIException;

public class JUnitDebugImpl extends BaseProxyImpl implements JUnitDebug
{
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.JUnitDebug#getCampaignFlowStateID(java.lang.String)
	 */
	@Override
	public FlowStateID getCampaignFlowStateID(String campID) throws CIException {
		FlowLocalDelegate fld = (FlowLocalDelegate)getCampaign(campID);
		try {
			return fld.getFlowSessionStateID();
		} catch (Exception e) {
			// Any exception from reading the state ID is rethrown wrapped in CIException, the only
			// checked exception this method declares.
			throw new CIException(e);
		} 
	}
}
