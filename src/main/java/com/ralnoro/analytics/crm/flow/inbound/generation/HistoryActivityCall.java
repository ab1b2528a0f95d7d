package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.RuntimeNodeNamer;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;

public interface HistoryActivityCall {

	/**
	 * Add the nodes of this call to the run time flow.
	 */
	public boolean addNodesToFlow(FlowDefinition flow, RuntimeNodeNamer namer, String version)
			throws ApplicationException;

	public void transitionFrom(ForwardingNodeType fwd);

	/**
	 * Hook up the last node in the chain to the specified destination.
	 */
	public void transitionTo(FlowNodeType next);

	/**
	 * Other nodes name this chain's head when they transition into it, so a rename changes the
	 * name they must use.
	 */
	public void renameHeadNode(String newName);

	public ForwardingNodeType headNode();

}
