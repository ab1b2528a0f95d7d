package com.ralnoro.analytics.crm.flow.client;

/**
 * Basic CM Input node line information presented to the UI.
 */
public class MAProcessNodeInputNodeLineItemVO
	extends BaseLineItemVO
{
	/**
	 * Node ID.
	 */
	public String nodeId;
	/**
	 * Node name.
	 */
	public String nodeName;
	/**
	 * Node code.
	 */
	public String nodeCode;
	/**
	 * Records that feed into the node under logical reference counting rules.
	 */
	public long nodeCount;
	
}
