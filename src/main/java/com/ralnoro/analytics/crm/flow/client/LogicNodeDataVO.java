package com.ralnoro.analytics.crm.flow.client;

import java.util.List;

/**
 * Transfer form of LogicNodeDataDO. lineItems holds LogicNodeLineItemVO entries.
 */
public class LogicNodeDataVO extends NodeDataVO {
	/** The type of action that this logic node should take with the line items. */
	public String operatorType;
	/** A list of items for this node. */
	public List lineItems;
}
