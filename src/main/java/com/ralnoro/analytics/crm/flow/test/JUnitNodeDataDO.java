package com.ralnoro.analytics.crm.flow.test;

import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * Utility class that extends NodeData DO
 */
public class JUnitNodeDataDO extends NodeDataDO {

	/**
	 * Same as normal DO
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param nodeId
	 */
	public JUnitNodeDataDO(String nodeId) {
		// The node id reaches NodeDataDO unchanged, with no checks here.
		super(nodeId);
	}
	/**
	 * Create Empty Instance
	 */
	public JUnitNodeDataDO(){}

}
