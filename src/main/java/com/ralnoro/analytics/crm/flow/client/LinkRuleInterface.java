package com.ralnoro.analytics.crm.flow.client;

/**
 * A rule that says to which node types a node may link.
 */
interface LinkRuleInterface
{
	/**
	 * @param nodeType Type of defined node type NodeDataDO object.
	 * @return true if a node may link to a node of that type.
	 */
	boolean canLinkTo(int nodeType);
}
