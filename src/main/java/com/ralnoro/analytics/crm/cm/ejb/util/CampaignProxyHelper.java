/*
 * Holds one proxy object under both of its possible views, campaign and flow. The interface it was
 * given is kept, and the other field points to the same object only if that object also implements
 * the other interface; otherwise it is null. Instances come only from the two getInstance
 * factories.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.rmi.RemoteException;

public class CampaignProxyHelper {

	final CampaignInterface ci;
	final FlowInterface fi;
	
	private CampaignProxyHelper(final CampaignInterface ci) throws ApplicationException {
		this.ci = ci;
		this.fi = (ci instanceof FlowInterface) ? (FlowInterface) ci : null;
	}
	
	private CampaignProxyHelper(final FlowInterface fi) throws ApplicationException {
		this.ci = (fi instanceof CampaignInterface) ? (CampaignInterface) fi : null;
		this.fi = fi;
	}
	
	public static CampaignProxyHelper getInstance(final CampaignInterface ci) throws RemoteException, ApplicationException {
		return new CampaignProxyHelper(ci);
	}
	
	public static CampaignProxyHelper getInstance(final FlowInterface fi) throws ApplicationException {
		return new CampaignProxyHelper(fi);
	}
	
	public final CampaignInterface getCampaignInterface() {
		return ci;
	}
	
	public final FlowInterface getFlowInterface() {
		return fi;
	}
	
	@Override
	public String toString() {
		// Prefers the campaign name and code joined by a slash. Without a campaign view it falls
		// back to the flow object's string form, which is "null" when both are missing. Lookup
		// failures become an "Exception: " text instead of being thrown.
		final CampaignInterface ci = getCampaignInterface();
		if (ci == null) {
			return String.valueOf(getFlowInterface());
		}
		try {
			return ci.getCampaignName() + "/" + ci.getCampaignCode();
		} catch (ApplicationException | RemoteException e) {
			return "Exception: " + e.getMessage();
		}
	}
}
