/*
 * Creates a stateful decision-tree session and returns its id. It stores the chosen server's URI
 * in the session under that id, and DecisionTreeInterfaceFlexEndpoint uses that entry to route
 * later calls.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeServiceFlexInterface;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;

import java.net.URI;

public class DecisionTreeServiceInterfaceFlexEndpoint implements 
	DecisionTreeServiceFlexInterface 
{
	private DecisionTreeServiceInterface service;

	public void setService(DecisionTreeServiceInterface service) {
		this.service = service;
	}

	public String getDecisionTreeService(DecisionTreePath decisionTreePath) throws DecisionTreeExceptionHolder {
		// Cleared first so this creation call is not bound to an id left from an earlier call.
		StatefulServiceIdHolder.clear();
		service.getDecisionTreeService(decisionTreePath);
		String id = StatefulServiceResultIdHolder.getId();
		StatefulServiceResultIdHolder.clear();
		// remember the chosen server so later calls with this id go to the same instance
		URI uri = StickyRandomPolicy.getRandomChoice();
		// Without a random choice nothing is stored, and later calls with this id skip
		// setSelectionTarget.
		if (uri != null)	
		SessionUtils.putObjectInSession(id, uri.toString());
		return id;
	}

}
